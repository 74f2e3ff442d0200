package evtenia.net.mobile.chinaunicom.activity.main.homepage.provincerecommend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.Gallery;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import evtenia.net.mobile.chinaunicom.R;
import evtenia.net.mobile.chinaunicom.activity.main.homepage.ListScreens;
import evtenia.net.mobile.chinaunicom.activity.main.homepage.trainclass.TrainClassDetailActivity;
import evtenia.net.mobile.chinaunicom.activity.main.learn.CourseDetailActivity;
import evtenia.net.mobile.chinaunicom.model.course.ContentInfo;
import host.App;

/** The province's recommended courses, from the "more" of the home page's recommended row. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1200dp")
public class ProvinceRecommendActivityTest {
    private App app;
    private Activity recommended;

    @Before
    public void open() throws Exception {
        app = new App(0);
        Activity home = ListScreens.home(app);
        View row = App.find(home.getWindow().getDecorView(), "本省推荐");
        while (row.findViewById(R.id.home_pager_more_rl) == null) {
            row = (View) row.getParent();
        }
        recommended = ListScreens.open(app, home, row.findViewById(R.id.home_pager_more_rl), "光纤网络入门");
    }

    @After
    public void stop() {
        app.stop();
    }

    private long opened() {
        Intent detail = ListScreens.started(recommended);
        assertEquals(CourseDetailActivity.class.getName(), detail.getComponent().getClassName());
        return ((ContentInfo) detail.getSerializableExtra("currentCourse")).getId();
    }

    @Test
    public void opensACourseFromTheGalleryAndFromTheList() {
        Gallery gallery = recommended.findViewById(R.id.gallery);
        gallery.performItemClick(gallery.getChildAt(0), 0, 0);
        assertEquals(2001, opened());

        ListScreens.tap(recommended, "服务礼仪");
        assertEquals(2002, opened());
    }

    @Test
    public void searchesByKeywordAndTellsWhenNothingIsFound() {
        recommended.findViewById(R.id.searchBtn).performClick();
        ((EditText) recommended.findViewById(R.id.searchET)).setText("网络");
        recommended.findViewById(R.id.searchBtn).performClick();
        ListScreens.await(() -> ListScreens.shows(recommended, "光纤网络入门") && !ListScreens.shows(recommended, "营销基础"));
        assertTrue(ListScreens.shows(recommended, "光纤网络入门"));
        assertFalse(ListScreens.shows(recommended, "营销基础"));

        ((EditText) recommended.findViewById(R.id.searchET)).setText("量子计算");
        recommended.findViewById(R.id.searchBtn).performClick();
        String none = recommended.getString(R.string.not_found_search_data);
        ListScreens.await(() -> ListScreens.shows(recommended, none));
        assertTrue(ListScreens.shows(recommended, none));
        assertFalse(ListScreens.shows(recommended, "营销基础"));
    }

    @Test
    public void aClassOpenForSignUpOpens() {
        ListScreens.tap(recommended, "网络运维刷卡签到班");
        assertNotEquals("您没有权限或报名已结束！", ShadowToast.getTextOfLatestToast());
        Intent opened = ListScreens.started(recommended);
        assertEquals(TrainClassDetailActivity.class.getName(), opened.getComponent().getClassName());
    }
}
