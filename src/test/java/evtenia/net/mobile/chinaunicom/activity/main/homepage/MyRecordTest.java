package evtenia.net.mobile.chinaunicom.activity.main.homepage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityGroup;
import android.app.Dialog;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.EditText;
import android.widget.ListView;

import java.time.Duration;
import java.util.Calendar;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import evtenia.net.mobile.chinaunicom.R;
import evtenia.net.mobile.chinaunicom.activity.main.LoggedIn;
import evtenia.net.mobile.chinaunicom.model.usage.UsageInfo;
import evtenia.net.mobile.chinaunicom.view.timepick.WheelView;
import host.App;

/** My records, under the Myself tab: the learner's credits of a year, searched by course name. */
@RunWith(RobolectricTestRunner.class)
public class MyRecordTest {
    private final int year = Calendar.getInstance().get(Calendar.YEAR);
    private App app;
    private Activity myself;

    @Before
    public void openMyRecords() throws Exception {
        app = new App(0);
        // credits of this year and of the last, whatever year the test runs in
        record("沟通技巧", "在线学习", "90", 2.0, year + "-01-10");
        record("服务规范", "在线学习", "80", 1.5, year + "-02-20");
        record("安全意识", "面授培训", "合格", 3.0, (year - 1) + "-06-30");
        Activity main = LoggedIn.main(app);
        myself = app.tab(main, 4, "张三");
        App.tap(myself.getWindow().getDecorView(), "学习记录");
        LoggedIn.waitForText(myself, "沟通技巧");
    }

    @After
    public void stop() {
        app.stop();
    }

    private void record(String name, String learnType, String score, double credit, String date) throws Exception {
        app.server.store.add("creditRecords", new JSONObject().put("userId", 1001).put("name", name)
                .put("learnType", learnType).put("score", score).put("credit", credit).put("date", date));
    }

    private boolean shows(String text) {
        return App.texts(myself.getWindow().getDecorView()).contains(text);
    }

    /** Taps search and waits until the list shows again, holding the text or not. */
    private void search(String text, boolean shown) {
        myself.findViewById(R.id.record_search_btn).performClick();
        App.waitFor(() -> shows("下拉刷新") && shows(text) == shown);
    }

    /** Drags the wheel down by the given number of rows, as a finger does, and lets it settle. */
    private static void dragDown(WheelView wheel, int rows) {
        shadowOf(Looper.getMainLooper()).idle();
        float row = wheel.getHeight() / 5f;
        long now = SystemClock.uptimeMillis();
        wheel.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_MOVE, 10, 10 + rows * row, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_UP, 10, 10 + rows * row, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    @Test
    public void theCreditsOfThisYearShowAndAnotherYearIsPickedOnTheWheel() {
        assertTrue(shows("服务规范"));
        assertTrue(shows("2.0"));
        assertFalse(shows("安全意识"));
        assertTrue(shows(year + "年"));

        myself.findViewById(R.id.record_picktime_btn).performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        WheelView wheel = (WheelView) picker.findViewById(R.id.timeVerticalScrollPager);
        dragDown(wheel, 1);
        picker.findViewById(R.id.confirm_btn).performClick();
        assertFalse(picker.isShowing());
        assertTrue(shows((year - 1) + "年"));

        search("安全意识", true);
        assertTrue(shows("安全意识"));
        assertTrue(shows("面授培训"));
        assertFalse(shows("沟通技巧"));
    }

    @Test
    public void loadingMoreShowsTheNextPageAfterTheFirst() throws Exception {
        for (int i = 1; i <= 12; i++) {
            record("课程" + i, "在线学习", "80", 1.0, year + "-04-" + (10 + i));
        }
        MyRecordActivity records = (MyRecordActivity) ((ActivityGroup) myself).getLocalActivityManager().getCurrentActivity();
        ListView list = records.listView;
        myself.findViewById(R.id.record_search_btn).performClick();
        App.waitFor(() -> records.recordAdapter.getDataSize() == 12);

        // the footer at the list's end loads the next page of twelve
        list.setSelection(list.getCount() - 1);
        list.getAdapter().getView(list.getCount() - 1, null, list).performClick();
        App.waitFor(() -> records.recordAdapter.getDataSize() > 12);
        list.setSelection(list.getCount() - 1);
        App.waitFor(() -> shows("课程12"));
        assertTrue(shows("课程12"));
        // every record once, the second page's after the first's
        assertEquals(records.totalCount, records.recordAdapter.getDataSize());
        assertEquals("课程12", ((UsageInfo) records.recordAdapter.getItem(records.totalCount - 1)).getAccount());
    }

    @Test
    public void aSearchKeepsTheRecordsWhoseCourseNameHoldsTheWords() {
        ((EditText) myself.findViewById(R.id.search_et)).setText("规范");
        search("服务规范", true);
        assertTrue(shows("服务规范"));
        assertFalse(shows("沟通技巧"));

        ((EditText) myself.findViewById(R.id.search_et)).setText("不存在的课程");
        search("服务规范", false);
        assertFalse(shows("服务规范"));
    }
}
