package evtenia.net.mobile.chinaunicom.activity.main.homepage.mysurvey;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;

import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import evtenia.net.mobile.chinaunicom.R;
import evtenia.net.mobile.chinaunicom.activity.main.homepage.myexam.Steps;
import host.App;

/** The surveys and evaluations, reached from the home page: the list by filter, search, paging, and opening one. */
@RunWith(RobolectricTestRunner.class)
public class SurveyListActivityTest {
    private App app;
    private SurveyListActivity list;

    @Before
    public void openSurveys() throws Exception {
        app = new App(0);
        list = (SurveyListActivity) app.open(Steps.fromHome(app, R.id.home_survey_lyt));
        App.waitFor(() -> list.adapter.getCurrentSize() > 0);
    }

    @After
    public void stop() {
        app.stop();
    }

    private List<String> shown() {
        return App.texts(list.getWindow().getDecorView());
    }

    private void tap(String text) {
        Steps.find(list.getWindow().getDecorView(), text).performClick();
    }

    @Test
    public void theListShowsTheSurveysWhetherTakenAndItsFiltersSplitThem() {
        assertTrue(shown().contains("培训满意度调查"));
        assertTrue(shown().contains("课程评估"));
        assertTrue(shown().contains("已参加"));
        assertEquals(3, list.adapter.getCurrentSize());

        tap("评估完成");
        App.waitFor(() -> list.adapter.getCurrentSize() == 1);
        assertTrue(shown().contains("往期服务调查"));
        assertFalse(shown().contains("培训满意度调查"));

        tap("待参与");
        App.waitFor(() -> list.adapter.getCurrentSize() == 2);
        assertFalse(shown().contains("往期服务调查"));
        assertFalse(shown().contains("已参加"));
    }

    @Test
    public void searchingAsksForTheSurveysWhoseNameHoldsTheWord() {
        ((EditText) list.findViewById(R.id.searchET)).setText("评估 ");
        list.findViewById(R.id.searchBtn).performClick();
        App.waitFor(() -> list.adapter.getCurrentSize() == 1);
        assertTrue(shown().contains("营销课程评估"));
    }

    @Test
    public void theFooterLoadsTheNextPageAfterTheSurveysShown() throws Exception {
        JSONObject template = app.server.store.find("surveys", "id", 4002);
        for (int i = 0; i < 10; i++) {
            app.server.store.add("surveys", new JSONObject(template.toString()).put("id", 4100 + i));
        }
        tap("全部评估");
        App.waitFor(() -> list.adapter.getCurrentSize() == 12);
        ((View) list.findViewById(R.id.xlistview_footer_content).getParent()).performClick();
        App.waitFor(() -> list.adapter.getCurrentSize() == 13);
        assertEquals(13, list.adapter.getCurrentSize());
    }

    @Test
    public void anOpenSurveyShowsItsInstructionAndOnlyOpenOnesOpen() throws Exception {
        tap("培训满意度调查");
        App.waitFor(() -> !list.questions.isEmpty());
        Dialog dialog = ShadowDialog.getLatestDialog();
        List<String> texts = App.texts(dialog.getWindow().getDecorView());
        assertTrue(texts.contains("请根据本次培训的实际感受作答。"));
        assertTrue(texts.contains("进入调查"));
        assertEquals(5, list.questions.size());
        dialog.findViewById(R.id.return_btn).performClick();
        assertFalse(dialog.isShowing());

        tap("往期服务调查");
        App.waitFor(() -> ShadowToast.showedToast("评估已结束！"));
        assertTrue(ShadowToast.showedToast("评估已结束！"));

        app.server.store.find("surveys", "id", 4002).put("startDate", "2099-01-01");
        tap("全部评估");
        App.waitFor(() -> list.adapter.getCurrentSize() == 3 && !list.loading);
        tap("营销课程评估");
        App.waitFor(() -> ShadowToast.showedToast("评估未开始！"));
        assertTrue(ShadowToast.showedToast("评估未开始！"));
        assertEquals(dialog, ShadowDialog.getLatestDialog());
    }
}
