package evtenia.net.mobile.chinaunicom.activity.main.homepage.faceclass;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import evtenia.net.mobile.chinaunicom.R;
import evtenia.net.mobile.chinaunicom.activity.main.homepage.ListScreens;
import evtenia.net.mobile.chinaunicom.activity.main.homepage.electronicbook.ElectronicBookActivity;
import host.App;

/** Face-to-face classes from the home page's entry: by status, searched, opened, and after a failed load. */
@RunWith(RobolectricTestRunner.class)
public class FaceClassActivityTest {
    private App app;
    private Activity classes;

    @Before
    public void open() throws Exception {
        app = new App(0);
        Activity home = ListScreens.home(app);
        classes = ListScreens.open(app, home, home.findViewById(R.id.home_electronic_note_lyt), "2026年客户经理面授班");
    }

    @After
    public void stop() {
        app.stop();
    }

    @Test
    public void listsTheClassesByStatusAndOpensATimetable() {
        assertTrue(ListScreens.shows(classes, "网络运维刷卡签到班"));
        assertFalse(ListScreens.shows(classes, "2025年新员工入职班"));

        ListScreens.tap(classes, "已完成");
        ListScreens.await(() -> ListScreens.shows(classes, "2025年新员工入职班"));
        assertFalse(ListScreens.shows(classes, "2026年客户经理面授班"));

        ListScreens.tap(classes, "未完成");
        ListScreens.await(() -> ListScreens.shows(classes, "2026年客户经理面授班"));
        ListScreens.tap(classes, "2026年客户经理面授班");
        Intent timetable = ListScreens.started(classes);
        assertEquals(ElectronicBookActivity.class.getName(), timetable.getComponent().getClassName());
        assertTrue(timetable.getBooleanExtra("canClick", false));
    }

    @Test
    public void searchesByTitle() {
        ((EditText) classes.findViewById(R.id.searchET)).setText("刷卡");
        classes.findViewById(R.id.searchBtn).performClick();
        ListScreens.await(() -> !ListScreens.shows(classes, "2026年客户经理面授班") && ListScreens.shows(classes, "网络运维刷卡签到班"));
        assertTrue(ListScreens.shows(classes, "网络运维刷卡签到班"));
        assertFalse(ListScreens.shows(classes, "2026年客户经理面授班"));
    }

    @Test
    public void showsTheErrorViewWhenTheServerIsDownAndRetries() throws Exception {
        app.server.stop();
        ListScreens.tap(classes, "已完成");
        ListScreens.await(() -> ListScreens.shows(classes, "加载失败，点击屏幕重试"));
        assertFalse(ListScreens.shows(classes, "2026年客户经理面授班"));

        ListScreens.restart(app);
        ListScreens.tap(classes, "加载失败，点击屏幕重试");
        ListScreens.await(() -> ListScreens.shows(classes, "2025年新员工入职班"));
        assertTrue(ListScreens.shows(classes, "2025年新员工入职班"));
    }
}
