package evtenia.net.mobile.chinaunicom.activity.main;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import host.App;

/** The main screen of the seed user, and the taps the tests of the main screen and its pages share. */
public final class LoggedIn {
    private LoggedIn() {
    }

    /**
     * Launches, logs a seed user in (zhangsan unless named) and opens the screen the login starts. A cold test JVM on a busy
     * machine can take longer than one wait for its first login, so this waits on a while longer.
     */
    public static Activity main(App app) throws Exception {
        return main(app, "zhangsan", "123456");
    }

    public static Activity main(App app, String name, String password) throws Exception {
        return app.open(mainIntent(app, name, password));
    }

    /** The intent of the screen the login starts. */
    public static Intent mainIntent(App app, String name, String password) {
        Activity login = app.launch();
        Intent next = app.logIn(login, name, password);
        for (int i = 0; next == null && i < 5; i++) {
            App.waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
            next = shadowOf(login).getNextStartedActivity();
        }
        return next;
    }

    /** The shown text view whose text, trimmed, is the given one, or null. */
    public static TextView find(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString().trim())) {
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
        assertNotNull("no " + text + " on the screen", view);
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
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    /** Waits until the screen shows the text. */
    public static void waitForText(Activity screen, String text) {
        App.waitFor(() -> App.texts(screen.getWindow().getDecorView()).contains(text));
    }
}
