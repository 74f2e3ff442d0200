package evtenia.net.mobile.chinaunicom.activity.main.homepage;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.TabActivity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.robolectric.shadows.ShadowToast;

import evtenia.net.mobile.chinaunicom.R;
import host.App;

/** Steps the course list and training class tests share: the home page, its entries, a tap on a shown text. */
public final class ListScreens {
    private ListScreens() {
    }

    /**
     * Logs the seed user in and returns the home tab once it shows its recommendations. The first
     * login of a test run loads most of the app's classes, so it is given time by the wall clock.
     */
    public static Activity home(App app) throws Exception {
        Activity login = app.launch();
        ((EditText) login.findViewById(R.id.loginNameEdit)).setText("zhangsan");
        ((EditText) login.findViewById(R.id.loginpwdEdit)).setText("123456");
        login.findViewById(R.id.loginSubmitBtn).performClick();
        // the login screen may first toast about the network kind, so only the next screen ends the wait
        await(() -> shadowOf(login).peekNextStartedActivity() != null);
        Intent started = shadowOf(login).getNextStartedActivity();
        if (started == null) {
            throw new AssertionError("login refused: " + ShadowToast.getTextOfLatestToast());
        }
        Activity main = app.open(started);
        main.findViewById(App.TABS[0]).performClick();
        await(() -> shows(main, "营销基础"));
        return ((TabActivity) main).getLocalActivityManager().getCurrentActivity();
    }

    /** Starts the platform stand-in again, with its store, at the address the app was pointed at. */
    public static void restart(App app) throws Exception {
        String site = app.context.getSharedPreferences("data", Context.MODE_PRIVATE).getString("IP", "");
        app.server.start(Integer.parseInt(site.substring(site.indexOf(':') + 1)));
    }

    /** Runs the main looper until the condition holds, for at most 30 s of wall clock. */
    public static void await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 30000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps a view and opens the screen it starts, waiting until that screen shows the text. */
    public static Activity open(App app, Activity from, View tapped, String shown) throws Exception {
        tapped.performClick();
        Activity screen = app.open(started(from));
        await(() -> shows(screen, shown));
        return screen;
    }

    /** The intent a screen (or the tab that holds it, or the application for it) started last. */
    public static Intent started(Activity from) {
        Intent next = shadowOf(from).getNextStartedActivity();
        if (next == null && from.getParent() != null) {
            next = shadowOf(from.getParent()).getNextStartedActivity();
        }
        if (next == null) {
            next = shadowOf(from.getApplication()).getNextStartedActivity();
        }
        return next;
    }

    /** Taps the text as a finger would: its nearest clickable parent, or the list row that holds it. */
    public static void tap(Activity screen, String shown) {
        App.tap(screen.getWindow().getDecorView(), shown);
    }

    public static boolean shows(Activity screen, String text) {
        return shows(screen.getWindow().getDecorView(), text);
    }

    public static boolean shows(View view, String text) {
        return App.texts(view).contains(text);
    }
}
