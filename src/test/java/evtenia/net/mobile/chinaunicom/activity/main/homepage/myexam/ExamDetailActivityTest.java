package evtenia.net.mobile.chinaunicom.activity.main.homepage.myexam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.TextView;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import evtenia.net.mobile.chinaunicom.R;
import evtenia.net.mobile.chinaunicom.model.info.ItemInfo;
import host.App;

/**
 * The native exam: one question a page, the countdown, the question sheet, submitting and the
 * submit when time runs out. Nothing in the program starts this screen, so after logging in the
 * test opens it with the extras its onCreate reads.
 */
@RunWith(RobolectricTestRunner.class)
public class ExamDetailActivityTest {
    private App app;

    @Before
    public void logIn() throws Exception {
        app = new App(0);
        Steps.fromHome(app, R.id.home_myexam_lyt);
    }

    @After
    public void stop() {
        app.stop();
    }

    private ExamDetailActivity open(long seconds) throws Exception {
        return open(new Intent().putExtra("examTime", seconds));
    }

    private ExamDetailActivity open(Intent extras) throws Exception {
        ExamDetailActivity exam = (ExamDetailActivity) app.open(new Intent(app.context, ExamDetailActivity.class)
                .putExtra("examid", 3001L).putExtra("examName", "安全生产知识考试").putExtras(extras));
        App.waitFor(() -> exam.pagerAdapter != null);
        return exam;
    }

    private static View find(View view, long option) {
        if (view instanceof CompoundButton && ((ItemInfo) view.getTag()).getId() == option) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), option);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The result of the user's one attempt at the exam, once the stand-in has it. */
    private JSONObject result() throws Exception {
        return app.server.store.findAll("examResults", "examId", 3001).get(0);
    }

    @Test
    public void questionsAreAnsweredPageByPageWithTheSheetAndTheSubmittedPaperIsGraded() throws Exception {
        ExamDetailActivity exam = open(600);
        assertEquals("1/4", ((TextView) exam.findViewById(R.id.exam_detail_progress_tv)).getText().toString());
        // a single choice turns to the next page by itself
        find(exam.questionViews.get(0), 310012).performClick();
        App.waitFor(() -> exam.currentIndex == 1);
        assertEquals("2/4", ((TextView) exam.findViewById(R.id.exam_detail_progress_tv)).getText().toString());
        // the page control opens on the page shown
        exam.findViewById(R.id.exam_detail_page_btn).performClick();
        PopupWindow pages = shadowOf(exam.getApplication()).getLatestPopupWindow();
        assertEquals("2/4", ((TextView) pages.getContentView().findViewById(R.id.switch_page_percent_text)).getText().toString());
        pages.dismiss();
        // a press that a scroll takes away leaves a multiple choice box unticked, and it looks so
        CompoundButton pressed = (CompoundButton) find(exam.questionViews.get(1), 310022);
        pressed.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        pressed.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_CANCEL, 1, 1, 0));
        assertTrue(!pressed.isChecked());
        assertEquals(R.drawable.exam_checkbox_normal, shadowOf(pressed.getButtonDrawable()).getCreatedFromResId());
        find(exam.questionViews.get(1), 310021).performClick();
        find(exam.questionViews.get(1), 310023).performClick();

        // the sheet marks the answered questions and jumps to the one tapped
        exam.findViewById(R.id.exam_detail_sheet_btn).performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        GridView grid = sheet.findViewById(R.id.exam_undo_gridview);
        assertTrue(exam.questions.get(1).isFlag());
        assertTrue(!exam.questions.get(2).isFlag());
        grid.performItemClick(grid.getAdapter().getView(3, null, grid), 3, 0);
        App.waitFor(() -> exam.currentIndex == 3);
        assertTrue(!sheet.isShowing());
        ((EditText) ((ViewGroup) ((ViewGroup) exam.questionViews.get(3)).getChildAt(0)).getChildAt(2)).setText("119");

        exam.findViewById(R.id.exam_detail_submit_tv).performClick();
        AlertDialog sure = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("还有1道题未作答，确认交卷？", shadowOf(sure).getMessage().toString());
        sure.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        App.waitFor(() -> exam.submitted);
        assertEquals("交卷成功，本次得分：15.0", shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage().toString());

        JSONObject result = result();
        assertEquals("Y", result.getString("status"));
        assertEquals(15.0, result.getDouble("score"), 0);
        assertEquals("310021,310023", result.getJSONObject("answers").getString("31002"));
        assertEquals("", result.getJSONObject("answers").getString("31003"));
    }

    /** Waits for the countdown, which runs on a timer thread in real time. */
    private static void waitForSubmit(ExamDetailActivity exam) {
        for (int i = 0; i < 10 && !exam.submitted; i++) {
            App.waitFor(() -> exam.submitted);
        }
    }

    @Test
    public void thePaperIsSubmittedWhenTheTimeRunsOut() throws Exception {
        ExamDetailActivity exam = open(1);
        find(exam.questionViews.get(0), 310012).performClick();
        waitForSubmit(exam);
        assertEquals("00:00:00", ((TextView) exam.findViewById(R.id.exam_detail_time_tv)).getText().toString());
        assertEquals(5.0, result().getDouble("score"), 0);
    }

    @Test
    public void withATimePerQuestionEachQuestionGivesWayToTheNextAndTheLastSubmits() throws Exception {
        ExamDetailActivity exam = open(new Intent().putExtra("quesTime", 2L));
        App.waitFor(() -> exam.currentIndex == 1);
        assertEquals("2/4", ((TextView) exam.findViewById(R.id.exam_detail_progress_tv)).getText().toString());
        waitForSubmit(exam);
        assertEquals(3, exam.currentIndex);
        assertEquals("Y", result().getString("status"));
    }
}
