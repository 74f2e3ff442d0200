package evtenia.net.mobile.chinaunicom.activity.main.homepage.hotcourse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import evtenia.net.mobile.chinaunicom.R;
import evtenia.net.mobile.chinaunicom.activity.main.homepage.ListScreens;
import evtenia.net.mobile.chinaunicom.activity.main.learn.CourseDetailActivity;
import evtenia.net.mobile.chinaunicom.model.course.ContentInfo;
import host.App;

/** The hottest courses, from the "more" of the home page's hot row. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1200dp")
public class BestHotCourseActivityTest {
    private App app;
    private Activity hot;

    @Before
    public void open() throws Exception {
        app = new App(0);
        Activity home = ListScreens.home(app);
        View row = App.find(home.getWindow().getDecorView(), "最热课程");
        while (row.findViewById(R.id.home_pager_more_rl) == null) {
            row = (View) row.getParent();
        }
        hot = ListScreens.open(app, home, row.findViewById(R.id.home_pager_more_rl), "信息安全意识");
    }

    @After
    public void stop() {
        app.stop();
    }

    @Test
    public void listsThePublishedCoursesHottestFirstAndOpensOne() {
        // the most hits first; 数据分析入门 is not published
        List<String> shown = App.texts(hot.getWindow().getDecorView());
        assertTrue(shown.indexOf("5G网络基础") < shown.indexOf("沟通技巧与团队协作"));
        assertTrue(shown.indexOf("信息安全意识") < shown.indexOf("5G网络基础"));
        assertFalse(shown.contains("数据分析入门"));
        // its supports and evaluations
        assertTrue(shown.subList(shown.indexOf("5G网络基础"), shown.size()).containsAll(List.of("88", "40")));

        ListScreens.tap(hot, "信息安全意识");
        Intent detail = ListScreens.started(hot);
        assertEquals(CourseDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(Long.valueOf(104), ((ContentInfo) detail.getSerializableExtra("currentCourse")).getId());
    }

    @Test
    public void searchesByKeyword() {
        hot.findViewById(R.id.searchBtn).performClick();
        ((EditText) hot.findViewById(R.id.searchET)).setText("网络");
        hot.findViewById(R.id.searchBtn).performClick();
        ListScreens.await(() -> ListScreens.shows(hot, "5G网络基础") && !ListScreens.shows(hot, "信息安全意识"));
        assertFalse(ListScreens.shows(hot, "信息安全意识"));
    }
}
