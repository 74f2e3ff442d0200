package evtenia.net.mobile.chinaunicom.activity.main;

import static org.junit.Assert.assertTrue;

import android.app.Activity;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import evtenia.net.mobile.chinaunicom.MlsApplication;
import evtenia.net.mobile.chinaunicom.activity.main.homepage.HomePageActivity;
import evtenia.net.mobile.chinaunicom.activity.main.learn.CourseCenterActivity;
import evtenia.net.mobile.chinaunicom.activity.main.myself.MyselfActivity;
import evtenia.net.mobile.chinaunicom.activity.main.myself.downLoad.DownloadSourcesFragmentActivity;
import evtenia.net.mobile.chinaunicom.activity.main.question.QuestionPlateActivity;
import evtenia.net.mobile.chinaunicom.database.CourseDao;
import evtenia.net.mobile.chinaunicom.database.DbHelper;
import evtenia.net.mobile.chinaunicom.database.EnrollDao;
import evtenia.net.mobile.chinaunicom.model.chapter.Chapter;
import evtenia.net.mobile.chinaunicom.model.course.ContentInfo;
import host.App;

/** Each tab of the main screen opens and shows what the stand-in served the logged-in seed user. */
@RunWith(RobolectricTestRunner.class)
public class MainTabsTest {
    private App app;
    private Activity main;

    @Before
    public void logIn() throws Exception {
        app = new App(0);
        main = app.open(app.logIn(app.launch(), "zhangsan", "123456"));
    }

    @After
    public void stop() {
        app.stop();
    }

    private List<String> shown() {
        return App.texts(main.getWindow().getDecorView());
    }

    @Test
    public void homeShowsTheRecommendedCourses() {
        assertTrue(app.tab(main, 0, "营销基础") instanceof HomePageActivity);
        // the unread messages the login reported
        assertTrue(shown().contains("2"));
    }

    @Test
    public void learnShowsTheCourseList() {
        assertTrue(app.tab(main, 1, "5G网络基础") instanceof CourseCenterActivity);
        assertTrue(shown().contains("沟通技巧与团队协作"));
    }

    @Test
    public void classesShowsTheQuestionPlates() {
        assertTrue(app.tab(main, 2, "考试答疑") instanceof QuestionPlateActivity);
        assertTrue(shown().contains("学习交流"));
    }

    @Test
    public void downloadsShowsTheCoursesDownloadedBefore() {
        ContentInfo course = new ContentInfo();
        course.setId(3002L);
        course.setKind("5G网络基础");
        course.setRegion("1");
        Chapter chapter = new Chapter();
        chapter.setGroupId("/sdcard/UnicomMobileLearning/download/3002.zip");
        course.setChapters(java.util.Collections.singletonList(chapter));
        // what the app keeps once a course package from the stand-in has downloaded
        MlsApplication application = (MlsApplication) main.getApplication();
        new CourseDao(DbHelper.getInstance(application), application).saveCourse(course, chapter);
        EnrollDao enroll = new EnrollDao(DbHelper.getInstance(application), application);
        enroll.updateDownloadId("11", chapter.getGroupId(), 3002);
        enroll.markFinished("2026-12-15 10:00:00", 11);

        assertTrue(app.tab(main, 3, "5G网络基础") instanceof DownloadSourcesFragmentActivity);
    }

    @Test
    public void myselfShowsTheProfile() {
        assertTrue(app.tab(main, 4, "张三") instanceof MyselfActivity);
        assertTrue(shown().contains("zhangsan"));
    }
}
