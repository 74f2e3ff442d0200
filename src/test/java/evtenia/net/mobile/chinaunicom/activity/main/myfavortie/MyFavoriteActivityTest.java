package evtenia.net.mobile.chinaunicom.activity.main.myfavortie;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.ActivityGroup;
import android.content.Intent;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import evtenia.net.mobile.chinaunicom.R;
import evtenia.net.mobile.chinaunicom.activity.main.homepage.ListScreens;
import evtenia.net.mobile.chinaunicom.activity.main.learn.CourseDetailActivity;
import evtenia.net.mobile.chinaunicom.model.course.ContentInfo;
import evtenia.net.mobile.chinaunicom.view.xlistview.XListView;
import host.App;

/** My favourites, from the myself tab: shown, pulled again, and after a failed load. */
@RunWith(RobolectricTestRunner.class)
public class MyFavoriteActivityTest {
    private App app;
    private Activity favorites;

    @Before
    public void open() throws Exception {
        app = new App(0);
        Activity main = ListScreens.home(app).getParent();
        Activity myself = app.tab(main, 4, "张三");
        myself.findViewById(R.id.info_download_manager_lyt).performClick();
        favorites = ((ActivityGroup) myself).getLocalActivityManager().getCurrentActivity();
        ListScreens.await(() -> ListScreens.shows(favorites, "5G网络基础"));
    }

    @After
    public void stop() {
        app.stop();
    }

    @Test
    public void listsTheCoursesKeptAndOpensOne() {
        assertTrue(ListScreens.shows(favorites, "客户服务规范"));
        assertFalse(ListScreens.shows(favorites, "沟通技巧与团队协作"));

        ListScreens.tap(favorites, "客户服务规范");
        Intent detail = ListScreens.started(favorites);
        assertEquals(CourseDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(Long.valueOf(103), ((ContentInfo) detail.getSerializableExtra("currentCourse")).getId());
    }

    @Test
    public void aPullShowsACourseKeptSince() throws Exception {
        app.server.store.add("favorites", new JSONObject().put("userId", 1001).put("courseId", 104));
        ((XListView) favorites.findViewById(R.id.xListView)).startRefresh();
        ListScreens.await(() -> ListScreens.shows(favorites, "信息安全意识"));
        assertTrue(ListScreens.shows(favorites, "5G网络基础"));
    }

    @Test
    public void aFailedLoadShowsTheErrorViewWhoseTapLoadsAgain() throws Exception {
        app.server.stop();
        ((XListView) favorites.findViewById(R.id.xListView)).startRefresh();
        ListScreens.await(() -> ListScreens.shows(favorites, "加载失败，点击屏幕重试"));
        assertFalse(ListScreens.shows(favorites, "5G网络基础"));

        ListScreens.restart(app);
        ListScreens.tap(favorites, "加载失败，点击屏幕重试");
        ListScreens.await(() -> ListScreens.shows(favorites, "5G网络基础"));
        assertFalse(ListScreens.shows(favorites, "加载失败，点击屏幕重试"));
    }
}
