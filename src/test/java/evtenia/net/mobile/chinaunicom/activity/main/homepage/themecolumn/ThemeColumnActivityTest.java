package evtenia.net.mobile.chinaunicom.activity.main.homepage.themecolumn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import java.io.File;
import java.nio.file.Files;
import java.util.HashSet;
import java.util.Set;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import evtenia.net.mobile.chinaunicom.R;
import evtenia.net.mobile.chinaunicom.activity.main.homepage.ListScreens;
import evtenia.net.mobile.chinaunicom.activity.main.learn.detailfragment.CaseDetailActivity;
import evtenia.net.mobile.chinaunicom.model.zone.TicketInfo;
import evtenia.net.mobile.chinaunicom.pdf.PdfViewerActivity;
import host.App;

/** Theme columns from the home page's entry, and a column's detail. */
@RunWith(RobolectricTestRunner.class)
public class ThemeColumnActivityTest {
    private App app;
    private Activity home;
    private Activity columns;

    @Before
    public void open() throws Exception {
        app = new App(0);
        home = ListScreens.home(app);
        columns = ListScreens.open(app, home, home.findViewById(R.id.home_theme_programa_lyt), "5G专区");
    }

    @After
    public void stop() {
        app.stop();
    }

    @Test
    public void opensAColumnWithItsCoursesFilesAndCases() throws Exception {
        assertTrue(ListScreens.shows(columns, "服务之星"));
        ListScreens.tap(columns, "5G专区");
        Activity column = app.open(ListScreens.started(columns));
        ListScreens.await(() -> ListScreens.shows(column, "数据分析入门"));
        assertTrue(ListScreens.shows(column, "汇集5G相关的课程、资料与案例。"));
        assertTrue(ListScreens.shows(column, "5G网络基础"));

        ListScreens.tap(column, "案例");
        ListScreens.await(() -> ListScreens.shows(column, "某市5G基站建设案例"));
        ListScreens.tap(column, "某市5G基站建设案例");
        Intent caseDetail = ListScreens.started(column);
        assertEquals(CaseDetailActivity.class.getName(), caseDetail.getComponent().getClassName());
        assertEquals(502, caseDetail.getLongExtra("caseId", 0));
    }

    @Test
    public void downloadsAColumnFileAndOpensIt() throws Exception {
        ListScreens.tap(columns, "5G专区");
        Activity column = app.open(ListScreens.started(columns));
        ListScreens.await(() -> ListScreens.shows(column, "数据分析入门"));
        ListScreens.tap(column, "资料");
        ListScreens.await(() -> ListScreens.shows(column, "5G白皮书.pdf"));
        assertTrue(ListScreens.shows(column, "2024-05-01"));

        ListScreens.tap(column, "5G白皮书.pdf");
        ListScreens.await(() -> shadowOf(column).peekNextStartedActivity() != null);
        Intent viewer = ListScreens.started(column);
        assertEquals(PdfViewerActivity.class.getName(), viewer.getComponent().getClassName());
        File file = new File(viewer.getData().getPath());
        assertEquals("5G白皮书.pdf", file.getName());
        assertTrue(new String(Files.readAllBytes(file.toPath())).contains("5G white paper"));
    }

    @Test
    public void theFooterLoadsTheColumnsPageAfterPage() throws Exception {
        JSONObject template = app.server.store.find("themeColumns", "id", 401);
        for (int i = 1; i <= 24; i++) {
            app.server.store.add("themeColumns", new JSONObject(template.toString()).put("id", 900 + i).put("title", "栏目" + i));
        }
        ThemeColumnActivity list = (ThemeColumnActivity) ListScreens.open(app, home,
                home.findViewById(R.id.home_theme_programa_lyt), "5G专区");
        for (int shown : new int[] {24, 26}) {
            ((View) list.findViewById(R.id.xlistview_footer_content).getParent()).performClick();
            ListScreens.await(() -> !list.loading && list.adapter.getDisplaySize() >= shown);
        }
        Set<Long> ids = new HashSet<>();
        for (int i = 0; i < list.adapter.getDisplaySize(); i++) {
            ids.add(((TicketInfo) list.adapter.getItem(i)).getId());
        }
        assertEquals(26, ids.size());
        assertEquals(26, list.adapter.getDisplaySize());
    }
}
