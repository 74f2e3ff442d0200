package evtenia.net.mobile.chinaunicom.activity.main.learn.detailfragment;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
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
import org.robolectric.shadows.ShadowDialog;

import evtenia.net.mobile.chinaunicom.R;
import evtenia.net.mobile.chinaunicom.ServerConfig;
import evtenia.net.mobile.chinaunicom.activity.main.DataWebViewAcitvity;
import evtenia.net.mobile.chinaunicom.activity.main.homepage.myexam.NewExamDetailActivity;
import evtenia.net.mobile.chinaunicom.activity.main.homepage.mysurvey.StartSurveyActivity;
import evtenia.net.mobile.chinaunicom.activity.main.learn.CourseDetailActivity;
import evtenia.net.mobile.chinaunicom.activity.main.learn.Learner;
import evtenia.net.mobile.chinaunicom.pdf.PdfViewerActivity;
import host.App;
import stub.platform.Store;

/**
 * The tabs that show a part of a course or a class (introduction, courses, material files, exams
 * and questionnaires, strategy, schedule), as an online class's and a face-to-face class's detail
 * screens hold them, on a tablet's screen as the app lays them out.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "xlarge-land")
public class DetailTabsTest {
    private Learner learner;
    private Store store;
    private Activity detail;
    private View screen;

    @Before
    public void logIn() throws Exception {
        learner = new Learner();
        store = learner.app.server.store;
    }

    @After
    public void stop() {
        learner.stop();
    }

    private JSONObject trainingClass(long id) throws Exception {
        return store.find("trainingClasses", "id", id);
    }

    /** Opens the online class from the home page's online classes, on the given tab. */
    private void openOnlineClass(String tab) throws Exception {
        detail = learner.fromHome(R.id.home_train_class_lyt, "负责人：", "新业务在线培训班");
        screen = detail.getWindow().getDecorView();
        App.tap(screen, tab);
    }

    private List<String> shown() {
        return App.texts(screen);
    }

    private Intent started() {
        App.waitFor(() -> shadowOf(detail).peekNextStartedActivity() != null);
        return shadowOf(detail).getNextStartedActivity();
    }

    @Test
    public void theIntroductionShowsTheDescriptionOrSaysThereIsNone() throws Exception {
        openOnlineClass("简介");
        assertTrue(shown().contains("面向全体员工的新业务知识在线学习。"));

        Activity other = learner.fromHome(R.id.home_electronic_note_lyt, "负责人：", "网络运维刷卡签到班");
        App.tap(other.getWindow().getDecorView(), "简介");
        assertTrue(App.texts(other.getWindow().getDecorView()).contains("暂无简介"));
    }

    @Test
    public void aMaterialFileIsFetchedOnceAndOpensInTheViewer() throws Exception {
        openOnlineClass("资料");
        App.tap(screen, "学习指南.pdf");
        Intent viewer = started();
        assertEquals(PdfViewerActivity.class.getName(), viewer.getComponent().getClassName());
        assertArrayEquals(Files.readAllBytes(Paths.get("stubs/server/files/files/guide701.pdf")),
                Files.readAllBytes(Paths.get(viewer.getData().getPath())));

        // kept: it opens again with the platform out of reach
        learner.app.server.stop();
        App.tap(screen, "学习指南.pdf");
        assertEquals(viewer.getData(), started().getData());
    }

    @Test
    public void aPageOpensInTheWebViewAndAFileOfAnotherKindIsRefused() throws Exception {
        JSONArray files = trainingClass(701).getJSONArray("files");
        files.put(new JSONObject().put("id", 8102).put("name", "学习安排.html").put("url", "/public/mlearn/files/plan701.html")
                .put("type", "1").put("content", "2026-03-02"));
        files.put(new JSONObject().put("id", 8103).put("name", "开班录音.wav").put("url", "/public/mlearn/files/open701.wav")
                .put("type", "1").put("content", "2026-03-03"));
        openOnlineClass("资料");

        App.tap(screen, "学习安排.html");
        Intent page = started();
        assertEquals(DataWebViewAcitvity.class.getName(), page.getComponent().getClassName());
        assertEquals(learner.fileUrl("/public/mlearn/files/plan701.html"), page.getStringExtra("url"));

        App.tap(screen, "开班录音.wav");
        assertTrue(Learner.toasted("不支持打开该类型的资料"));
        assertNull(shadowOf(detail).getNextStartedActivity());
    }

    @Test
    public void theClassExamsAloneAreListedAndOneStartsOnceThePlatformAllowsIt() throws Exception {
        openOnlineClass("考试");
        Learner.waitForText(screen, "安全生产知识考试");
        assertFalse(shown().contains("新员工入职培训考试"));
        App.tap(screen, "安全生产知识考试");
        Intent exam = started();

        assertEquals(NewExamDetailActivity.class.getName(), exam.getComponent().getClassName());
        String url = exam.getStringExtra("url");
        assertTrue(url.startsWith(ServerConfig.enterExamUrl + "?user_name=zhangsan"));
        String attempt = url.substring(url.indexOf("uce_id=") + "uce_id=".length());
        boolean opened = false;
        for (JSONObject result : store.findAll("examResults", "examId", 3001)) {
            opened |= result.getLong("userId") == 1001 && attempt.equals(result.optString("id"));
        }
        assertTrue(opened);
    }

    @Test
    public void aTapBesideTheLastExamOfARowOpensNothing() throws Exception {
        openOnlineClass("考试");
        Learner.waitForText(screen, "安全生产知识考试");
        // the class's one exam fills the row's left cell alone
        screen.findViewById(R.id.trainclass_detail_test_listitem_middle).performClick();
        screen.findViewById(R.id.trainclass_detail_test_listitem_right).performClick();
        assertNull(shadowOf(detail).getNextStartedActivity());
    }

    @Test
    public void aQuestionnaireOfTheClassShowsItsDetailsAndStarts() throws Exception {
        store.add("exams", new JSONObject().put("id", 4001).put("name", "培训满意度调查").put("category", "2")
                .put("description", "").put("startTime", "2024-01-01 00:00").put("endTime", "2030-12-31 23:59")
                .put("duration", "").put("totalScore", "").put("passScore", "0").put("publish", "N").put("paperId", "")
                .put("trainId", 701).put("examType", 1));
        openOnlineClass("考试");
        Learner.waitForText(screen, "培训满意度调查");
        App.tap(screen, "培训满意度调查");
        Dialog dialog = ShadowDialog.getLatestDialog();
        App.waitFor(() -> App.texts(dialog.getWindow().getDecorView()).contains("请根据本次培训的实际感受作答。"));
        assertTrue(App.texts(dialog.getWindow().getDecorView()).containsAll(List.of("培训满意度调查", "否", "5", "进入调查")));

        App.tap(dialog.getWindow().getDecorView(), "进入调查");
        Intent survey = started();
        assertEquals(StartSurveyActivity.class.getName(), survey.getComponent().getClassName());
        assertEquals(4001, survey.getLongExtra("surveyId", 0));
        assertEquals(5, ((List<?>) survey.getSerializableExtra("questionList")).size());
    }

    @Test
    public void theStrategyTabShowsWhatTheClassAsks() throws Exception {
        trainingClass(701).put("assessment", trainingClass(711).getJSONObject("assessment"));
        openOnlineClass("考核");
        assertTrue(shown().containsAll(List.of("100分", "60分", "签到满三天并通过结业考试", "课程学习:", "1/1")));
    }

    @Test
    public void theCoursesTabOpensACourseForThePhoneOnly() throws Exception {
        openOnlineClass("课程");
        App.tap(screen, "政企客户营销");
        assertTrue(Learner.toasted("此课程只可在PC端学习!"));
        assertNull(shadowOf(detail).getNextStartedActivity());

        App.tap(screen, "5G业务概览");
        Intent course = shadowOf(detail).getNextStartedActivity();
        assertEquals(CourseDetailActivity.class.getName(), course.getComponent().getClassName());
        assertNotNull(course.getSerializableExtra("currentCourse"));
    }

    @Test
    public void theScheduleTabListsTheClassDays() throws Exception {
        detail = learner.fromHome(R.id.home_electronic_note_lyt, "负责人：", "2026年客户经理面授班");
        screen = detail.getWindow().getDecorView();
        Learner.waitForText(screen, "培训须知.doc");
        App.tap(screen, "日程");
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shown().containsAll(List.of("第一天日程", "第二天日程")));
    }
}
