package evtenia.net.mobile.chinaunicom.activity.main;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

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

    /** Waits until the screen shows the text. */
    public static void waitForText(Activity screen, String text) {
        App.waitFor(() -> App.texts(screen.getWindow().getDecorView()).contains(text));
    }
}
