package evtenia.net.mobile.chinaunicom.activity.main.homepage.mycourse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import org.json.JSONObject;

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
import evtenia.net.mobile.chinaunicom.view.xlistview.XListView;
import host.App;

/** My courses, opened from the home page's entry: by status, searched, opened. */
@RunWith(RobolectricTestRunner.class)
public class MyCourseListActivityTest {
    private App app;
    private Activity list;

    @Before
    public void open() throws Exception {
        app = new App(0);
        Activity home = ListScreens.home(app);
        list = ListScreens.open(app, home, home.findViewById(R.id.home_mycourse_lyt), "沟通技巧与团队协作");
    }

    @After
    public void stop() {
        app.stop();
    }

    @Test
    public void showsTheCoursesTakenByStatusTab() {
        assertTrue(ListScreens.shows(list, "信息安全意识"));
        assertTrue(ListScreens.shows(list, "项目管理实战"));

        ListScreens.tap(list, "学习中");
        ListScreens.await(() -> !ListScreens.shows(list, "信息安全意识") && ListScreens.shows(list, "沟通技巧与团队协作"));
        assertFalse(ListScreens.shows(list, "项目管理实战"));

        ListScreens.tap(list, "已完成");
        ListScreens.await(() -> ListScreens.shows(list, "信息安全意识"));
        assertFalse(ListScreens.shows(list, "沟通技巧与团队协作"));
    }

    @Test
    public void searchesByKeyword() {
        list.findViewById(R.id.searchBtn).performClick();
        ((EditText) list.findViewById(R.id.searchET)).setText("安全");
        list.findViewById(R.id.searchBtn).performClick();
        ListScreens.await(() -> ListScreens.shows(list, "信息安全意识") && !ListScreens.shows(list, "沟通技巧与团队协作"));
        assertFalse(ListScreens.shows(list, "沟通技巧与团队协作"));
        assertTrue(ListScreens.shows(list, "信息安全意识"));
    }

    @Test
    public void opensTheCourseTapped() {
        ListScreens.tap(list, "信息安全意识");
        Intent detail = ListScreens.started(list);
        assertEquals(CourseDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(Long.valueOf(104), ((ContentInfo) detail.getSerializableExtra("currentCourse")).getId());
    }

    @Test
    @Config(qualifiers = "h2400dp")
    public void theFooterLoadsTheNextPage() throws Exception {
        // 13 more courses taken: 16 in all, 12 to a page
        for (long id = 901; id <= 913; id++) {
            app.server.store.add("courses", new JSONObject().put("id", id).put("title", "选修课" + id).put("elective", true)
                    .put("published", true));
            app.server.store.add("enrollments", new JSONObject().put("userId", 1001).put("courseId", id)
                    .put("status", "learning"));
        }
        ((XListView) list.findViewById(R.id.xListView)).startRefresh();
        MyCourseListActivity screen = (MyCourseListActivity) list;
        ListScreens.await(() -> screen.adapter.displayCount() == 12);
        assertEquals(12, screen.adapter.displayCount());

        ListScreens.tap(list, "点击加载更多");
        ListScreens.await(() -> screen.adapter.displayCount() > 12);
        assertEquals(16, screen.adapter.displayCount());
    }

    @Test
    public void aFailedLoadLeavesTheErrorViewShown() {
        app.stop();
        ((XListView) list.findViewById(R.id.xListView)).startRefresh();
        MyCourseListActivity screen = (MyCourseListActivity) list;
        ListScreens.await(() -> screen.errorView.getVisibility() == View.VISIBLE);
        assertTrue(ListScreens.shows(list, list.getString(R.string.error_hand_hint)));
    }
}
