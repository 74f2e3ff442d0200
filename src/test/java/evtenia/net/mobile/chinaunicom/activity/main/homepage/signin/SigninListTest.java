package evtenia.net.mobile.chinaunicom.activity.main.homepage.signin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import java.text.SimpleDateFormat;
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
import evtenia.net.mobile.chinaunicom.view.timepick.WheelView;
import host.App;

/** The day's sign-in list of a class that signs in by card, opened from the class's page. */
@RunWith(RobolectricTestRunner.class)
public class SigninListTest {
    private final SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd");
    private String today;
    private String yesterday;
    /** Today's month and day a year ago, the last day of the month where that month is shorter. */
    private String aYearAgo;
    private App app;
    private SigninListActivity list;

    @Before
    public void open() throws Exception {
        app = new App(0);
        Calendar calendar = Calendar.getInstance();
        today = day.format(calendar.getTime());
        calendar.add(Calendar.DAY_OF_MONTH, -1);
        yesterday = day.format(calendar.getTime());
        calendar = Calendar.getInstance();
        int dayOfMonth = calendar.get(Calendar.DAY_OF_MONTH);
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        calendar.add(Calendar.YEAR, -1);
        calendar.set(Calendar.DAY_OF_MONTH, Math.min(dayOfMonth, calendar.getActualMaximum(Calendar.DAY_OF_MONTH)));
        aYearAgo = day.format(calendar.getTime());
        // the card class has two students; one of them signed in yesterday and a year ago
        JSONObject cardClass = app.server.store.find("trainingClasses", "id", 712);
        cardClass.getJSONArray("students").put(1001);
        for (String signed : new String[] {yesterday, aYearAgo}) {
            app.server.store.add("trainingSignins", new JSONObject().put("classId", 712).put("userId", 1002)
                    .put("date", signed).put("time", "08:30:00"));
        }

        Activity main = LoggedIn.main(app, "lisi", "abcdef");
        Activity home = app.tab(main, 0, "市场营销");
        home.findViewById(R.id.home_electronic_note_lyt).performClick();
        Activity classes = app.open(started(home));
        LoggedIn.waitForText(classes, "网络运维刷卡签到班");
        App.tap(classes.getWindow().getDecorView(), "网络运维刷卡签到班");
        Activity book = app.open(started(classes));
        View swipe = book.findViewById(R.id.electronic_detail_swipe_img);
        App.waitFor(swipe::isShown);
        swipe.performClick();
        list = (SigninListActivity) app.open(started(book));
        App.waitFor(() -> !list.loading && shows("已签到0人，未签到2人"));
    }

    @After
    public void stop() {
        app.stop();
    }

    private static Intent started(Activity screen) {
        App.waitFor(() -> shadowOf(screen).peekNextStartedActivity() != null);
        return shadowOf(screen).getNextStartedActivity();
    }

    private boolean shows(String text) {
        return App.texts(list.getWindow().getDecorView()).contains(text);
    }

    private String date() {
        return ((TextView) list.findViewById(R.id.signin_filter_time_tv)).getText().toString();
    }

    private void tapAndWait(int id, String shown) {
        list.findViewById(id).performClick();
        App.waitFor(() -> !list.loading && shows(shown));
    }

    /** Drags a wheel by whole rows as a finger does (up picks later values) and lets it settle. */
    private static void drag(WheelView wheel, int rowsUp) {
        float row = wheel.getHeight() / 5f;
        long now = SystemClock.uptimeMillis();
        wheel.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 300, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_MOVE, 10, 300 - rowsUp * row, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_UP, 10, 300 - rowsUp * row, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    @Test
    public void theDaysBeforeShowWhoSignedInAndWhoDidNot() {
        assertEquals(today, date());
        assertEquals(View.GONE, list.findViewById(R.id.date_next_btn).getVisibility());

        tapAndWait(R.id.date_previous_btn, "已签到1人，未签到1人");
        assertEquals(yesterday, date());
        assertTrue(shows("李四"));
        assertFalse(shows("张三"));
        assertEquals(View.VISIBLE, list.findViewById(R.id.date_next_btn).getVisibility());

        tapAndWait(R.id.mycourse_complete_course_btn, "张三");
        assertTrue(shows("张三"));
        assertFalse(shows("李四"));

        tapAndWait(R.id.date_next_btn, "已签到0人，未签到2人");
        assertEquals(today, date());
    }

    /** Opens the date picker, drags one of its wheels and confirms. */
    private void pick(int wheel, int rowsUp) {
        list.findViewById(R.id.signin_filter_time_tv).performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        shadowOf(Looper.getMainLooper()).idle();
        drag((WheelView) picker.findViewById(wheel), rowsUp);
        picker.findViewById(R.id.confirm_btn).performClick();
        App.waitFor(() -> !list.loading);
    }

    @Test
    public void theWheelsPickADayButNoneAfterToday() {
        // a day after today goes back to today
        pick(R.id.day_wheelview, 3);
        assertEquals(today, date());

        pick(R.id.year_wheelview, -1);
        App.waitFor(() -> shows("李四"));
        assertEquals(aYearAgo, date());
        assertTrue(shows("已签到1人，未签到1人"));
    }

    @Test
    public void aSearchKeepsTheStudentsWhoseNameHoldsTheWords() {
        tapAndWait(R.id.mycourse_complete_course_btn, "张三");
        assertTrue(shows("张三"));
        assertTrue(shows("李四"));
        // the first tap opens the search field, the next one searches
        list.findViewById(R.id.searchBtn).performClick();
        ((EditText) list.findViewById(R.id.searchET)).setText("李");
        tapAndWait(R.id.searchBtn, "李四");
        assertFalse(shows("张三"));
    }
}
