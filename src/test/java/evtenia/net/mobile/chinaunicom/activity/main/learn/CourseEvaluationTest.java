package evtenia.net.mobile.chinaunicom.activity.main.learn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo.DetailedState;
import android.net.NetworkInfo.State;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

import evtenia.net.mobile.chinaunicom.R;
import host.App;

/** A course's evaluations beside its chapters: the list, rating and commenting (a tablet's screen, as the app lays it out). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "xlarge-land")
public class CourseEvaluationTest {
    private Learner learner;
    private CourseDetailActivity detail;
    private View screen;

    @Before
    public void openCourse() throws Exception {
        learner = new Learner();
        detail = learner.openCourse(learner.courseCentre(), "沟通技巧与团队协作");
        screen = detail.getWindow().getDecorView();
        Learner.waitForText(screen, "讲得清楚，收获很大。");
    }

    @After
    public void stop() {
        learner.stop();
    }

    /** Opens the rating dialog, touches the given star (0 for none) and submits the text. */
    private void evaluate(int stars, String text) {
        App.tap(screen, "我要评价");
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (stars > 0) {
            LinearLayout row = (LinearLayout) dialog.findViewById(R.id.mycourse_detail_evaluate_level);
            long now = SystemClock.uptimeMillis();
            row.getChildAt(stars).dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        }
        ((EditText) dialog.findViewById(R.id.mydetail_evaluate_content)).setText(text);
        dialog.findViewById(R.id.submit_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private List<JSONObject> evaluations() throws Exception {
        return learner.app.server.store.findAll("courseEvaluations", "courseId", 101);
    }

    @Test
    public void theEvaluationsShowWithTheirCountAndARatingJoinsThem() throws Exception {
        assertTrue(App.texts(screen).containsAll(List.of("(2)", "王五", "2024-06-05", "李四", "案例很实用。", "4.5")));

        App.tap(screen, "收藏");
        Learner.waitForText(screen, "已收藏");

        evaluate(4, "例子贴近工作");
        Learner.waitForText(screen, "例子贴近工作");
        assertEquals(3, evaluations().size());
        assertEquals(4, evaluations().get(2).getInt("level"));
        // the list comes again from its first page, the new rating first, with the course's new level
        List<String> shown = App.texts(screen);
        assertTrue(shown.containsAll(List.of("(3)", "张三", String.valueOf(13f / 3))));
        assertTrue(shown.indexOf("例子贴近工作") < shown.indexOf("讲得清楚，收获很大。"));
        // the other states of the course stay as they were
        assertTrue(shown.containsAll(List.of("已选", "已收藏")));
    }

    @Test
    public void aCourseWithoutEvaluationsOffersItsFirstRating() throws Exception {
        // the system reports the Wi-Fi network the learner is on
        learner.main.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION).putExtra(ConnectivityManager.EXTRA_NETWORK_INFO,
                ShadowNetworkInfo.newInstance(DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, State.CONNECTED)));
        detail = learner.openCourse(learner.courseCentre(), "信息安全意识");
        screen = detail.getWindow().getDecorView();
        // the empty answer hides the list
        App.waitFor(() -> detail.findViewById(R.id.evaluateListView).getVisibility() == View.GONE);
        evaluate(5, "第一个评价");
        assertTrue(Learner.toasted("评价成功!"));
        assertEquals("第一个评价", learner.app.server.store.find("courseEvaluations", "courseId", 104).getString("content"));
    }

    @Test
    public void aRatingNeedsStarsAndTextAndComesOncePerLearner() throws Exception {
        evaluate(0, "没有星级");
        assertTrue(Learner.toasted("请选择评价的星级和内容"));

        evaluate(5, "第一次");
        App.waitFor(() -> App.texts(screen).contains("第一次"));
        evaluate(3, "第二次");
        assertTrue(Learner.toasted("不能重复评价!"));
        assertEquals(3, evaluations().size());
        assertFalse(App.texts(screen).contains("第二次"));
    }
}
