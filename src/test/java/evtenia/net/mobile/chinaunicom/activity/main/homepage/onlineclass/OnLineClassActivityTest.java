package evtenia.net.mobile.chinaunicom.activity.main.homepage.onlineclass;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import evtenia.net.mobile.chinaunicom.R;
import evtenia.net.mobile.chinaunicom.activity.main.homepage.ListScreens;
import evtenia.net.mobile.chinaunicom.activity.main.homepage.trainclass.TrainClassDetailActivity;
import host.App;

/** Online classes from the home page's entry, by tab, opened. */
@RunWith(RobolectricTestRunner.class)
public class OnLineClassActivityTest {
    private App app;
    private Activity classes;

    @Before
    public void open() throws Exception {
        app = new App(0);
        Activity home = ListScreens.home(app);
        classes = ListScreens.open(app, home, home.findViewById(R.id.home_train_class_lyt), "新业务在线培训班");
    }

    @After
    public void stop() {
        app.stop();
    }

    @Test
    public void listsTheClassesOfEachTabAndOpensOne() {
        assertFalse(ListScreens.shows(classes, "网络安全在线班"));
        ListScreens.tap(classes, "已完成");
        ListScreens.await(() -> ListScreens.shows(classes, "网络安全在线班"));
        assertFalse(ListScreens.shows(classes, "新业务在线培训班"));

        ListScreens.tap(classes, "网络安全在线班");
        Intent detail = ListScreens.started(classes);
        assertEquals(TrainClassDetailActivity.class.getName(), detail.getComponent().getClassName());
    }
}
