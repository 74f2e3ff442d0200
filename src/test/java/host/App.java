package host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.TabActivity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import evtenia.net.mobile.chinaunicom.R;
import evtenia.net.mobile.chinaunicom.activity.login.LoginActivity;
import evtenia.net.mobile.chinaunicom.database.DbHelper;
import evtenia.net.mobile.chinaunicom.service.PhoneNetReceiver;
import evtenia.net.mobile.chinaunicom.utils.HttpRequest2;
import stub.platform.PlatformServer;

/**
 * Drives the app under Robolectric as a user would, against the platform stand-in started on a
 * loopback port, with the login screen's own site setting pointed at it.
 */
public final class App {
    /** The main screen's tab buttons, in tab order. */
    public static final int[] TABS = {R.id.layout_homepage, R.id.layout_learn, R.id.layout_classes,
            R.id.layout_test, R.id.layout_question};

    public final PlatformServer server;
    public final Context context = RuntimeEnvironment.getApplication();

    public App(int port) throws Exception {
        // each test is a new process of the app: its database helper, the network state its
        // receiver last heard and the session cookies, kept for the process, go
        Field database = DbHelper.class.getDeclaredField("instance");
        database.setAccessible(true);
        database.set(null, null);
        PhoneNetReceiver.connected = false;
        HttpRequest2.cookieStore = null;
        server = new PlatformServer();
        int bound = server.start(port);
        // the site the login settings dialog saves; a user who logged in before sees no guide
        context.getSharedPreferences("data", Context.MODE_PRIVATE).edit()
                .putString("IP", "127.0.0.1:" + bound)
                .putString("firstlogin", "1")
                .commit();
    }

    /**
     * Lets the app's requests still under way end against the platform and hands their answers to
     * this test's main looper (a later test's would run them otherwise), then stops the platform.
     */
    public void stop() {
        long end = System.currentTimeMillis() + 10_000;
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            for (StackTraceElement frame : thread.getStackTrace()) {
                if (frame.getClassName().startsWith(HttpRequest2.class.getName())) {
                    try {
                        thread.join(Math.max(1, end - System.currentTimeMillis()));
                    } catch (InterruptedException e) {
                        Thread.currentThread().interrupt();
                    }
                    break;
                }
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
        server.stop();
    }

    /** The launcher's activity, as the launcher starts it, once the start's network notice has shown (2 s in). */
    public Activity launch() {
        Intent launcher = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Activity login = Robolectric.buildActivity(LoginActivity.class, launcher).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
        return login;
    }

    /** Types name and password on the login screen and presses log in; returns when a screen opens or the login is refused. */
    public Intent logIn(Activity login, String name, String password) {
        ((EditText) login.findViewById(R.id.loginNameEdit)).setText(name);
        ((EditText) login.findViewById(R.id.loginpwdEdit)).setText(password);
        int toasts = ShadowToast.shownToastCount();
        login.findViewById(R.id.loginSubmitBtn).performClick();
        waitFor(() -> shadowOf(login).peekNextStartedActivity() != null || login.isFinishing()
                || ShadowToast.shownToastCount() > toasts);
        return shadowOf(login).getNextStartedActivity();
    }

    /** Opens the screen an intent names. */
    public Activity open(Intent intent) throws ClassNotFoundException {
        @SuppressWarnings("unchecked")
        Class<? extends Activity> screen = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** Taps a tab of the main screen and returns the screen it shows once it holds the text. */
    public Activity tab(Activity main, int index, String shown) {
        main.findViewById(TABS[index]).performClick();
        waitFor(() -> texts(main.getWindow().getDecorView()).contains(shown));
        return ((TabActivity) main).getLocalActivityManager().getCurrentActivity();
    }

    /** Runs the main thread, its clock and the app's network threads until the condition holds (at most 20 s). */
    public static void waitFor(BooleanSupplier condition) {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Every text the shown views of a tree hold. */
    public static List<String> texts(View view) {
        List<String> found = new ArrayList<>();
        if (view.getVisibility() != View.VISIBLE) {
            return found;
        }
        if (view instanceof TextView) {
            found.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                found.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return found;
    }

    /** The shown text view whose text is the given one, both trimmed, or null. */
    public static TextView find(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof TextView && text.trim().equals(((TextView) view).getText().toString().trim())) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Taps the shown text as a finger would: its nearest clickable view, or the list item it sits in. */
    public static void tap(View root, String text) {
        View view = find(root, text);
        if (view == null) {
            throw new AssertionError("not shown: " + text + " in " + texts(root));
        }
        while (true) {
            if (view.hasOnClickListeners()) {
                view.performClick();
                break;
            }
            if (view.getParent() instanceof AdapterView) {
                AdapterView<?> list = (AdapterView<?>) view.getParent();
                int position = list.getPositionForView(view);
                list.performItemClick(view, position, list.getItemIdAtPosition(position));
                break;
            }
            view = (View) view.getParent();
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}
