package evtenia.net.mobile.chinaunicom.activity.main.homepage.myexam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import evtenia.net.mobile.chinaunicom.R;
import host.App;

/** My exams, reached from the home page: the list by tab, search, paging, and the check before an exam opens. */
@RunWith(RobolectricTestRunner.class)
public class ExamListActivityTest {
    private App app;
    private ActivityController<ExamListActivity> screen;
    private ExamListActivity list;

    @Before
    public void openMyExams() throws Exception {
        app = new App(0);
        screen = Robolectric.buildActivity(ExamListActivity.class, Steps.fromHome(app, R.id.home_myexam_lyt)).setup();
        list = screen.get();
        App.waitFor(() -> list.examAdapter.getDataCount() > 0);
    }

    @After
    public void stop() {
        app.stop();
    }

    @Test
    public void theListShowsTheUsersExamsWithTheirStateAndItsTabsFilterThem() {
        List<String> shown = App.texts(list.getWindow().getDecorView());
        assertTrue(shown.contains("安全生产知识考试"));
        assertTrue(shown.contains("未参考"));
        assertTrue(shown.contains("营销服务规范考试"));
        assertTrue(shown.contains("及格"));
        assertEquals(4, list.examAdapter.getDataCount());

        // the button labelled 已完成 asks for the finished exams
        tap("已完成");
        App.waitFor(() -> list.examAdapter.getDataCount() == 1);
        assertTrue(App.texts(list.getWindow().getDecorView()).contains("营销服务规范考试"));
        assertFalse(App.texts(list.getWindow().getDecorView()).contains("安全生产知识考试"));

        tap("未完成");
        App.waitFor(() -> list.examAdapter.getDataCount() == 3);
        assertFalse(App.texts(list.getWindow().getDecorView()).contains("营销服务规范考试"));
    }

    @Test
    public void searchingAsksForTheExamsWhoseNameHoldsTheWord() {
        ((EditText) list.findViewById(R.id.searchET)).setText(" 安全 ");
        list.findViewById(R.id.searchBtn).performClick();
        App.waitFor(() -> list.examAdapter.getDataCount() == 1);
        assertTrue(App.texts(list.getWindow().getDecorView()).contains("安全生产知识考试"));
    }

    @Test
    public void theFooterLoadsTheNextPageAfterTheExamsShown() throws Exception {
        JSONObject template = app.server.store.find("exams", "id", 3004);
        for (int i = 0; i < 11; i++) {
            app.server.store.add("exams", new JSONObject(template.toString()).put("id", 3100 + i).put("name", "练习" + i));
        }
        list.findViewById(R.id.mycourse_all_course_btn).performClick();
        App.waitFor(() -> list.examAdapter.getDataCount() == 12);
        View footer = list.findViewById(R.id.xlistview_footer_content);
        ((View) footer.getParent()).performClick();
        App.waitFor(() -> list.examAdapter.getDataCount() == 15);
        assertEquals(15, list.examAdapter.getDataCount());
    }

    /** Taps an exam of the list and returns the screen the check opens. */
    private Intent check(String name) {
        Steps.find(list.getWindow().getDecorView(), name).performClick();
        App.waitFor(() -> shadowOf(list).peekNextStartedActivity() != null);
        return shadowOf(list).getNextStartedActivity();
    }

    /** Taps an exam of the list and tells whether the check refused it with the message. */
    private boolean refused(String name, String message) {
        Steps.find(list.getWindow().getDecorView(), name).performClick();
        App.waitFor(() -> ShadowToast.showedToast(message));
        return ShadowToast.showedToast(message) && shadowOf(list).peekNextStartedActivity() == null;
    }

    private static String fetch(String url) throws Exception {
        try (InputStream in = new URL(url).openStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            in.transferTo(out);
            return out.toString("UTF-8");
        }
    }

    @Test
    public void anExamThatMayStartOpensItsPageOnANewAttemptAndLeavingIsConfirmed() throws Exception {
        Intent page = check("安全生产知识考试");
        assertEquals(NewExamDetailActivity.class.getName(), page.getComponent().getClassName());
        JSONObject attempt = app.server.store.findAll("examResults", "examId", 3001).get(0);
        assertEquals("NC", attempt.getString("status"));
        String url = page.getStringExtra("url");
        assertTrue(url, url.endsWith("MobleExamAction!enterExam.action?user_name=zhangsan&pass_word=123456&uce_id="
                + attempt.getLong("id")));

        Activity exam = app.open(page);
        WebView web = exam.findViewById(R.id.new_exam_web);
        assertEquals(url, shadowOf(web).getLastLoadedUrl());
        // the page the web view shows is the attempt's paper
        assertTrue(fetch(url).contains("发现火情时首先应当做什么"));

        exam.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        AlertDialog leave = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("确认退出测试？", shadowOf(leave).getMessage().toString());
        leave.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        App.waitFor(() -> !leave.isShowing());
        assertFalse(exam.isFinishing());
        exam.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        App.waitFor(exam::isFinishing);
        assertTrue(exam.isFinishing());
    }

    @Test
    public void anUnfinishedExamIsListedAsSuchAndResumedOnItsOpenAttempt() throws Exception {
        String first = check("安全生产知识考试").getStringExtra("url");
        // back from the exam page the list reloads
        screen.pause().resume();
        App.waitFor(() -> App.texts(list.getWindow().getDecorView()).contains("测试中"));
        tap("未完成");
        App.waitFor(() -> list.examAdapter.getDataCount() == 3);
        assertTrue(App.texts(list.getWindow().getDecorView()).contains("测试中"));

        assertEquals(first, check("安全生产知识考试").getStringExtra("url"));
        assertEquals(1, app.server.store.findAll("examResults", "examId", 3001).size());
    }

    @Test
    public void theCheckRefusesAnExamNotYetOpenOverOrTakenTooOften() throws Exception {
        assertTrue(refused("新员工入职培训考试", "考试尚未开始"));
        assertTrue(refused("营销服务规范考试", "已超过允许进入截止时间"));

        JSONObject exam = app.server.store.find("exams", "id", 3001);
        exam.put("maxAttempts", 1);
        app.server.store.add("examResults", new JSONObject().put("id", 9500).put("examId", 3001).put("userId", 1001)
                .put("status", "Y").put("score", 20));
        assertTrue(refused("安全生产知识考试", "已超过考试允许最大次数"));
    }

    private void tap(String text) {
        Steps.find(list.getWindow().getDecorView(), text).performClick();
    }
}
