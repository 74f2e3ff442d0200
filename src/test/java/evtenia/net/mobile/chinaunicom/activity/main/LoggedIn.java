package evtenia.net.mobile.chinaunicom.activity.main;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import evtenia.net.mobile.chinaunicom.MlsApplication;
import evtenia.net.mobile.chinaunicom.database.DbHelper;
import evtenia.net.mobile.chinaunicom.database.PerformanceDao;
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

    /**
     * Waits until the screen's app keeps a study record on the device (the platform being down), then starts the platform
     * again where it was and logs the seed user in: the main screen's sync sends what was kept.
     */
    public static void syncKeptRecords(App app, Activity screen) throws Exception {
        MlsApplication application = (MlsApplication) screen.getApplication();
        PerformanceDao kept = new PerformanceDao(DbHelper.getInstance(application), application);
        App.waitFor(kept::hasOfflineRecords);
        assertTrue(kept.hasOfflineRecords());

        String site = app.context.getSharedPreferences("data", Context.MODE_PRIVATE).getString("IP", "");
        app.server.start(Integer.parseInt(site.substring(site.indexOf(':') + 1)));
        main(app);
    }
}
