package evtenia.net.mobile.chinaunicom.activity.main.learn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import evtenia.net.mobile.chinaunicom.R;
import host.App;

/** The course centre: its sorts, filters, search and pages, and a course opened from it. */
@RunWith(RobolectricTestRunner.class)
public class CourseCenterTest {
    private Learner learner;
    private CourseCenterActivity centre;
    private View screen;

    @Before
    public void openLearnTab() throws Exception {
        learner = new Learner();
        centre = learner.courseCentre();
        screen = centre.getWindow().getDecorView();
    }

    @After
    public void stop() {
        learner.stop();
    }

    private List<String> shown() {
        return App.texts(screen);
    }

    /** Taps a text and waits until the course list has come again. */
    private void tapAndLoad(String text) {
        App.tap(screen, text);
        App.waitFor(() -> !centre.isLoading);
    }

    @Test
    public void aFirstLevelSortShowsItsCoursesAndASecondLevelOneNarrowsThem() {
        tapAndLoad("通用能力");
        assertTrue(shown().containsAll(List.of("沟通", "安全", "沟通技巧与团队协作", "信息安全意识")));
        assertFalse(shown().contains("5G网络基础"));

        tapAndLoad("安全");
        assertTrue(shown().contains("信息安全意识"));
        assertFalse(shown().contains("沟通技巧与团队协作"));
    }

    @Test
    public void aSortWithoutTheAllFilterListsItsCompulsoryCourses() {
        tapAndLoad("管理能力");
        assertFalse(shown().contains("全部课程"));
        assertTrue(shown().contains("项目管理实战"));

        // the filters apply across every sort again once "all sorts" is chosen
        tapAndLoad("全部分类");
        assertTrue(shown().contains("全部课程"));
        tapAndLoad("选修课程");
        assertTrue(shown().containsAll(List.of("沟通技巧与团队协作", "5G网络基础", "客户服务规范", "信息安全意识")));
        assertFalse(shown().contains("项目管理实战"));
    }

    @Test
    public void searchFindsCoursesByTitleAndTellsWhenNoneMatch() {
        ((EditText) centre.findViewById(R.id.searchET)).setText(" 安全 ");
        centre.findViewById(R.id.searchBtn).performClick();
        App.waitFor(() -> !centre.isLoading);
        assertTrue(shown().contains("信息安全意识"));
        assertFalse(shown().contains("沟通技巧与团队协作"));

        ((EditText) centre.findViewById(R.id.searchET)).setText("区块链");
        centre.findViewById(R.id.searchBtn).performClick();
        App.waitFor(() -> !centre.isLoading);
        assertTrue(shown().contains("没有找到相关数据"));
    }

    @Test
    public void theListComesTwelveCoursesAPageAndTheFooterLoadsTheNext() throws Exception {
        synchronized (learner.app.server.store) {
            for (int i = 1; i <= 10; i++) {
                learner.app.server.store.add("courses", new JSONObject().put("id", 900 + i)
                        .put("title", "选修课" + i).put("published", true).put("elective", true));
            }
        }
        tapAndLoad("全部分类");
        assertEquals(12, centre.courseAdapter.getDisplayedCount());

        ListView list = centre.findViewById(R.id.course_center_xListView);
        View footer = list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list);
        footer.performClick();
        App.waitFor(() -> !centre.isLoading);
        assertEquals(19, centre.courseAdapter.getDisplayedCount());
        assertEquals("选修课10", centre.courseList.get(6).getKind());
    }

    @Test
    public void aFailedLoadShowsTheErrorAndATapLoadsAgain() throws Exception {
        String site = centre.getSharedPreferences("data", 0).getString("IP", "");
        learner.app.server.stop();
        tapAndLoad("营销服务");
        assertTrue(shown().contains(centre.getString(R.string.error_hand_hint)));

        learner.app.server.start(Integer.parseInt(site.substring(site.indexOf(':') + 1)));
        centre.findViewById(R.id.error_layout_coursecenter).performClick();
        App.waitFor(() -> !centre.isLoading);
        assertTrue(shown().contains("客户服务规范"));
        assertFalse(shown().contains(centre.getString(R.string.error_hand_hint)));
    }

    @Test
    public void aCompulsoryCourseDoesNotOpenFromTheCentre() {
        App.tap(screen, "项目管理实战");
        assertNull(shadowOf(centre).getNextStartedActivity());
        assertTrue(Learner.toasted("该课程暂时无法学习"));
    }
}
