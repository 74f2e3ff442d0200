package evtenia.net.mobile.chinaunicom.activity.main.homepage.coursegroup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import evtenia.net.mobile.chinaunicom.R;
import evtenia.net.mobile.chinaunicom.activity.main.homepage.ListScreens;
import host.App;

/** Course groups from the home page's entry: by sort, a group's courses, taking all of them. */
@RunWith(RobolectricTestRunner.class)
public class CourseGroupActivityTest {
    private App app;
    private Activity groups;

    @Before
    public void open() throws Exception {
        app = new App(0);
        Activity home = ListScreens.home(app);
        groups = ListScreens.open(app, home, home.findViewById(R.id.home_course_group_lyt), "新员工入职必修");
    }

    @After
    public void stop() {
        app.stop();
    }

    @Test
    public void listsTheGroupsOfTheSortChosen() {
        assertTrue(ListScreens.shows(groups, "管理者必修"));

        ListScreens.tap(groups, "入职培训");
        ListScreens.await(() -> !ListScreens.shows(groups, "管理者必修"));
        assertTrue(ListScreens.shows(groups, "新员工入职必修"));
        assertFalse(ListScreens.shows(groups, "网络技术进阶"));
    }

    @Test
    public void takesEveryCourseOfAGroupNotTakenYet() throws Exception {
        ListScreens.tap(groups, "新员工入职必修");
        Activity group = app.open(ListScreens.started(groups));
        ListScreens.await(() -> ListScreens.shows(group, "客户服务规范"));

        group.findViewById(R.id.submitImg).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.submit_btn).performClick();
        ListScreens.await(() -> "选课成功!".equals(ShadowToast.getTextOfLatestToast()));

        assertEquals("选课成功!", ShadowToast.getTextOfLatestToast());
        assertNotNull(enrollment(103));
        // the group is reloaded with every course taken, so a second tap has nothing to take
        ListScreens.await(() -> !((CourseGroupDetailActivity) group).loading);
        group.findViewById(R.id.submitImg).performClick();
        ListScreens.await(() -> !"选课成功!".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("您已经全选过了！", ShadowToast.getTextOfLatestToast());
    }

    private JSONObject enrollment(long courseId) throws Exception {
        for (JSONObject enrollment : app.server.store.findAll("enrollments", "userId", 1001L)) {
            if (enrollment.getLong("courseId") == courseId) {
                return enrollment;
            }
        }
        return null;
    }
}
