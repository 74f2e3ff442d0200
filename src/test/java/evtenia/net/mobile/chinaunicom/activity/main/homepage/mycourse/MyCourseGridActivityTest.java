package evtenia.net.mobile.chinaunicom.activity.main.homepage.mycourse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;

import java.util.Collections;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import evtenia.net.mobile.chinaunicom.MlsApplication;
import evtenia.net.mobile.chinaunicom.R;
import evtenia.net.mobile.chinaunicom.activity.main.homepage.ListScreens;
import evtenia.net.mobile.chinaunicom.activity.main.learn.CourseDetailActivity;
import evtenia.net.mobile.chinaunicom.database.CourseDao;
import evtenia.net.mobile.chinaunicom.database.DbHelper;
import evtenia.net.mobile.chinaunicom.database.EnrollDao;
import evtenia.net.mobile.chinaunicom.model.chapter.Chapter;
import evtenia.net.mobile.chinaunicom.model.course.ContentInfo;
import host.App;

/** My downloaded courses as a grid, the screen an offline login opens: searched and opened. */
@RunWith(RobolectricTestRunner.class)
public class MyCourseGridActivityTest {
    private App app;
    private Activity grid;

    @Before
    public void logInOffline() throws Exception {
        app = new App(0);
        ListScreens.home(app);
        downloaded(3002, "5G网络基础");
        downloaded(3003, "客户服务规范");

        Activity login = app.launch();
        ((CheckBox) login.findViewById(R.id.offlinelogin)).setChecked(true);
        ((EditText) login.findViewById(R.id.loginNameEdit)).setText("zhangsan");
        ((EditText) login.findViewById(R.id.loginpwdEdit)).setText("123456");
        login.findViewById(R.id.loginSubmitBtn).performClick();
        grid = app.open(shadowOf(login).getNextStartedActivity());
        ListScreens.await(() -> ListScreens.shows(grid, "5G网络基础"));
    }

    @After
    public void stop() {
        app.stop();
    }

    /** A course as the app keeps it once its package has downloaded. */
    private void downloaded(long id, String title) {
        ContentInfo course = new ContentInfo();
        course.setId(id);
        course.setKind(title);
        course.setRegion("1");
        Chapter chapter = new Chapter();
        chapter.setGroupId("/sdcard/UnicomMobileLearning/download/" + id + ".zip");
        course.setChapters(Collections.singletonList(chapter));
        MlsApplication application = (MlsApplication) app.context;
        new CourseDao(DbHelper.getInstance(application), application).saveCourse(course, chapter);
        EnrollDao enroll = new EnrollDao(DbHelper.getInstance(application), application);
        enroll.updateDownloadId(String.valueOf(id), chapter.getGroupId(), id);
        enroll.markFinished("2026-12-15 10:00:00", id);
    }

    @Test
    public void searchesTheDownloadedCoursesAndOpensOne() {
        assertTrue(ListScreens.shows(grid, "客户服务规范"));

        ((EditText) grid.findViewById(R.id.course_list_search_eidt)).setText("客户");
        grid.findViewById(R.id.course_list_search_btn).performClick();
        ListScreens.await(() -> !ListScreens.shows(grid, "5G网络基础"));
        assertFalse(ListScreens.shows(grid, "5G网络基础"));

        ListScreens.tap(grid, "客户服务规范");
        Intent detail = ListScreens.started(grid);
        assertEquals(CourseDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(Long.valueOf(3003), ((ContentInfo) detail.getSerializableExtra("currentCourse")).getId());
    }

    @Test
    public void aSearchThatFindsNothingSaysSo() {
        ((EditText) grid.findViewById(R.id.course_list_search_eidt)).setText("安全");
        grid.findViewById(R.id.course_list_search_btn).performClick();
        ListScreens.await(() -> ListScreens.shows(grid, "没有找到相关数据"));
        assertFalse(ListScreens.shows(grid, "客户服务规范"));
    }
}
