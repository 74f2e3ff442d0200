package evtenia.net.mobile.chinaunicom.activity.main.learn.detailfragment;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import evtenia.net.mobile.chinaunicom.R;
import evtenia.net.mobile.chinaunicom.activity.main.learn.Learner;
import evtenia.net.mobile.chinaunicom.pdf.PdfViewerActivity;
import host.App;
import stub.platform.Store;

/** A case, opened from a theme column's cases tab: its story and its files. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "xlarge-land")
public class CaseDetailTest {
    private Learner learner;
    private Store store;

    @Before
    public void logIn() throws Exception {
        learner = new Learner();
        store = learner.app.server.store;
    }

    @After
    public void stop() {
        learner.stop();
    }

    /** The theme column's cases tab, with the case tapped; returns the case's screen. */
    private CaseDetailActivity openCase(String title) throws Exception {
        Activity column = learner.fromHome(R.id.home_theme_programa_lyt, "汇集5G相关的课程、资料与案例。", "5G专区");
        App.tap(column.getWindow().getDecorView(), "案例");
        App.tap(column.getWindow().getDecorView(), title);
        CaseDetailActivity screen = (CaseDetailActivity) learner.next(column);
        App.waitFor(() -> !screen.loading);
        return screen;
    }

    private static List<String> shown(Activity screen) {
        return App.texts(screen.getWindow().getDecorView());
    }

    @Test
    public void aCaseTellsItsStoryAndItsFilesOpen() throws Exception {
        CaseDetailActivity screen = openCase("某市5G基站建设案例");
        View view = screen.getWindow().getDecorView();
        assertTrue(shown(screen).containsAll(List.of("某市5G基站建设案例", "网络部", "工程建设",
                "从规划、选址、施工到验收的全过程与经验。", "建设方案", "验收报告")));

        // the background folds out in place of the files, and back
        screen.findViewById(R.id.case_detail_selector).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shown(screen).contains("某市在一年内完成五千个5G基站建设的背景。"));
        assertFalse(shown(screen).contains("建设方案"));
        screen.findViewById(R.id.case_detail_selector).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        App.tap(view, "建设方案");
        App.waitFor(() -> shadowOf(screen).peekNextStartedActivity() != null);
        Intent viewer = shadowOf(screen).getNextStartedActivity();
        assertEquals(PdfViewerActivity.class.getName(), viewer.getComponent().getClassName());
        assertArrayEquals(Files.readAllBytes(Paths.get("stubs/server/files/data/case502/plan.pdf")),
                Files.readAllBytes(Paths.get(viewer.getData().getPath())));
    }

    @Test
    public void aCaseThePlatformLacksIsToldAndComesOnRetryOnceThere() throws Exception {
        JSONArray data = store.find("themeColumns", "id", 401).getJSONArray("data");
        data.put(new JSONObject().put("id", 599).put("title", "新建案例").put("fileType", "doc")
                .put("url", "/public/mlearn/data/case599.doc").put("case", true));
        CaseDetailActivity screen = openCase("新建案例");
        assertTrue(Learner.toasted("案例不存在"));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.error_hand_lyt).getVisibility());

        JSONObject found = new JSONObject(store.find("cases", "id", 504).toString()).put("id", 599).put("title", "新建案例");
        store.add("cases", found);
        screen.findViewById(R.id.error_hand_lyt).performClick();
        App.waitFor(() -> !screen.loading);
        assertTrue(shown(screen).containsAll(List.of("新建案例", "营业厅通过流程优化缩短了客户等候时间。", "优化前后对比")));
    }
}
