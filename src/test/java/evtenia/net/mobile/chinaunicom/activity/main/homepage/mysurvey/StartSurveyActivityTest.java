package evtenia.net.mobile.chinaunicom.activity.main.homepage.mysurvey;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.EditText;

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
import evtenia.net.mobile.chinaunicom.trip.TripItem;
import host.App;

/** Answering a survey opened from the survey list: the questions page by page, the required ones, submitting, leaving. */
@RunWith(RobolectricTestRunner.class)
public class StartSurveyActivityTest {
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

    /** Taps the survey in the list and its dialog's start button. */
    private Activity start(String name, String button) throws Exception {
        Steps.find(list.getWindow().getDecorView(), name).performClick();
        App.waitFor(() -> !list.questions.isEmpty());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(App.texts(dialog.getWindow().getDecorView()).contains(button));
        dialog.findViewById(R.id.questionnaire_start_btn).performClick();
        return app.open(shadowOf(list).getNextStartedActivity());
    }

    /** The check box or radio button of an option. */
    private static CompoundButton option(View view, long id) {
        if (view instanceof CompoundButton && view.getTag() instanceof TripItem
                && ((TripItem) view.getTag()).getId() == id) {
            return (CompoundButton) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                CompoundButton found = option(((ViewGroup) view).getChildAt(i), id);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static void tick(Activity survey, long... ids) {
        for (long id : ids) {
            option(survey.getWindow().getDecorView(), id).performClick();
        }
    }

    /** Presses an option and lets a scroll take the touch away, then shows the box's look. */
    private static int pressCancelled(Activity survey, long id) {
        CompoundButton box = option(survey.getWindow().getDecorView(), id);
        box.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        box.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_CANCEL, 1, 1, 0));
        assertFalse(box.isChecked());
        return shadowOf(box.getButtonDrawable()).getCreatedFromResId();
    }

    private static EditText textAnswer(View view) {
        if (view instanceof EditText) {
            return (EditText) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                EditText found = textAnswer(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private void confirm(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        App.waitFor(() -> !dialog.isShowing());
    }

    @Test
    public void everyKindOfQuestionIsAnsweredPageByPageAndTheSubmittedAnswersAreKept() throws Exception {
        Activity survey = start("培训满意度调查", "进入调查");
        // a cancelled press leaves a multiple choice box unticked, and it looks so
        assertEquals(R.drawable.exam_checkbox_normal, pressCancelled(survey, 410022));
        // single, multiple and matrix single choice on the first page
        tick(survey, 410011, 410022, 410023, 410023, 4100311, 4100322);
        survey.findViewById(R.id.next_button).performClick();
        assertTrue(App.texts(survey.getWindow().getDecorView()).contains("5.其他意见和建议"));
        // matrix multiple choice and a text answer on the second
        assertEquals(R.drawable.exam_checkbox_normal, pressCancelled(survey, 4100412));
        tick(survey, 4100411, 4100412);
        textAnswer(survey.getWindow().getDecorView()).setText("多安排实操");
        survey.findViewById(R.id.submit).performClick();
        AlertDialog sure = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("确定要提交答卷吗？", shadowOf(sure).getMessage().toString());
        confirm(sure, DialogInterface.BUTTON_POSITIVE);
        App.waitFor(survey::isFinishing);

        assertTrue(ShadowToast.showedToast("提交成功"));
        JSONObject kept = app.server.store.findAll("surveyAnswers", "surveyId", 4001).get(0).getJSONObject("answers");
        assertEquals("410011", kept.getString("41001"));
        assertEquals("410022", kept.getString("41002"));
        assertEquals("4100311", kept.getJSONObject("41003").getString("410031"));
        assertEquals("4100322", kept.getJSONObject("41003").getString("410032"));
        assertEquals("4100411;4100412", kept.getJSONObject("41004").getString("410041"));
        assertEquals("多安排实操", kept.getString("41005"));
    }

    @Test
    public void unansweredRequiredQuestionsAndABlankPaperAreRefused() throws Exception {
        Activity survey = start("培训满意度调查", "进入调查");
        survey.findViewById(R.id.next_button).performClick();
        assertTrue(ShadowToast.showedToast("请完成本页的题目"));
        assertFalse(App.texts(survey.getWindow().getDecorView()).contains("5.其他意见和建议"));

        survey.findViewById(R.id.submit).performClick();
        App.waitFor(() -> ShadowToast.showedToast("不能提交白卷！"));
        assertTrue(ShadowToast.showedToast("不能提交白卷！"));

        // the single choice answered, one row of the required matrix left empty
        tick(survey, 410012, 4100311);
        survey.findViewById(R.id.next_button).performClick();
        assertTrue(App.texts(survey.getWindow().getDecorView()).contains("3.请对以下各项打分[必答]"));
        survey.findViewById(R.id.submit).performClick();
        assertTrue(ShadowToast.showedToast("请回答全部题目后再提交"));
        assertTrue(app.server.store.findAll("surveyAnswers", "surveyId", 4001).isEmpty());
    }

    @Test
    public void leavingAnOpenSurveyIsConfirmed() throws Exception {
        Activity survey = start("营销课程评估", "进入评估");
        survey.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        AlertDialog leave = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("确定要退出问卷吗？已作答的内容不会保存。", shadowOf(leave).getMessage().toString());
        confirm(leave, DialogInterface.BUTTON_NEGATIVE);
        assertFalse(survey.isFinishing());

        survey.findViewById(R.id.start_survey_back_layout).performClick();
        confirm((AlertDialog) ShadowDialog.getLatestDialog(), DialogInterface.BUTTON_POSITIVE);
        assertTrue(survey.isFinishing());
        assertEquals(1, shadowOf(survey).getResultCode());
        assertEquals(0, shadowOf(survey).getResultIntent().getIntExtra("isAnswered", -1));
    }

    @Test
    public void aSurveyTakenBeforeShowsItsAnswersLockedAndRefusesASecondPaper() throws Exception {
        app.server.store.add("surveyAnswers", new JSONObject().put("surveyId", 4002).put("userId", 1001)
                .put("answers", new JSONObject().put("42001", "420012")));
        Steps.find(list.getWindow().getDecorView(), "全部评估").performClick();
        App.waitFor(() -> !list.loading && App.texts(list.getWindow().getDecorView()).contains("营销课程评估"));
        Activity survey = start("营销课程评估", "回顾评估");
        CompoundButton earlier = option(survey.getWindow().getDecorView(), 420012);
        assertTrue(earlier.isChecked());
        assertFalse(earlier.isEnabled());

        survey.findViewById(R.id.submit).performClick();
        assertTrue(ShadowToast.showedToast("该问卷已经提交过了"));
        survey.findViewById(R.id.start_survey_back_layout).performClick();
        assertTrue(survey.isFinishing());
        assertEquals(1, shadowOf(survey).getResultIntent().getIntExtra("isAnswered", -1));
    }
}
