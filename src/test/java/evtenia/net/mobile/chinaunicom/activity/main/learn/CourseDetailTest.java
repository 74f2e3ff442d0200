package evtenia.net.mobile.chinaunicom.activity.main.learn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import evtenia.net.mobile.chinaunicom.R;
import host.App;
import stub.platform.Store;

/** A course's detail screen: taking and dropping the course, favourites and likes. */
@RunWith(RobolectricTestRunner.class)
public class CourseDetailTest {
    private static final long ZHANGSAN = 1001;
    private Learner learner;
    private CourseCenterActivity centre;
    private Store store;

    @Before
    public void openLearnTab() throws Exception {
        learner = new Learner();
        centre = learner.courseCentre();
        store = learner.app.server.store;
    }

    @After
    public void stop() {
        learner.stop();
    }

    /** The seed user's entry of a course list in the store, or null. */
    private JSONObject entry(String list, long courseId) throws Exception {
        for (JSONObject item : store.findAll(list, "userId", ZHANGSAN)) {
            if (item.getLong("courseId") == courseId) {
                return item;
            }
        }
        return null;
    }

    private static String text(CourseDetailActivity detail, int id) {
        return ((TextView) detail.findViewById(id)).getText().toString();
    }

    @Test
    public void takingACourseEnrollsTheLearner() throws Exception {
        CourseDetailActivity detail = learner.openCourse(centre, "5G网络基础");
        assertEquals("未选", text(detail, R.id.select_course_state));

        detail.findViewById(R.id.course_detail_select_btn).performClick();
        App.waitFor(() -> "已选".equals(text(detail, R.id.select_course_state)));
        assertEquals("已选", text(detail, R.id.select_course_state));
        assertNotNull(entry("enrollments", 102));
    }

    @Test
    public void droppingACourseAsksForANoteAndKeepsIt() throws Exception {
        CourseDetailActivity detail = learner.openCourse(centre, "沟通技巧与团队协作");
        assertEquals("已选", text(detail, R.id.select_course_state));

        detail.findViewById(R.id.course_detail_select_btn).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.select_course_approve_content)).setText("工作调整");
        dialog.findViewById(R.id.submit_btn).performClick();
        App.waitFor(() -> "未选".equals(text(detail, R.id.select_course_state)));
        assertEquals("未选", text(detail, R.id.select_course_state));
        assertNull(entry("enrollments", 101));
        assertEquals("工作调整", entry("courseDrops", 101).getString("note"));
    }

    @Test
    public void aFavouriteIsKeptAndLetGo() throws Exception {
        CourseDetailActivity detail = learner.openCourse(centre, "沟通技巧与团队协作");
        assertEquals("收藏", text(detail, R.id.favorite_state_tv));

        detail.findViewById(R.id.course_detail_favorite_btn).performClick();
        App.waitFor(() -> "已收藏".equals(text(detail, R.id.favorite_state_tv)));
        assertNotNull(entry("favorites", 101));

        detail.findViewById(R.id.course_detail_favorite_btn).performClick();
        App.waitFor(() -> "收藏".equals(text(detail, R.id.favorite_state_tv)));
        assertNull(entry("favorites", 101));
    }

    @Test
    public void aCourseIsLikedOnce() throws Exception {
        CourseDetailActivity detail = learner.openCourse(centre, "沟通技巧与团队协作");
        assertEquals("赞", text(detail, R.id.top_state_tv));

        detail.findViewById(R.id.course_detail_top_btn).performClick();
        App.waitFor(() -> "已赞".equals(text(detail, R.id.top_state_tv)));
        assertNotNull(entry("courseSupports", 101));
        assertEquals(57, store.find("courses", "id", 101).getInt("supports"));

        detail.findViewById(R.id.course_detail_top_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(Learner.toasted("抱歉，不能重复点赞"));
        assertEquals(57, store.find("courses", "id", 101).getInt("supports"));
    }
}
