package evtenia.net.mobile.chinaunicom.activity.main.myself;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import java.time.Duration;
import java.util.List;

import org.robolectric.shadows.ShadowToast;

import host.App;

/** What the messages' and the myself centre's tests do on the way to their screens. */
public final class Steps {
    private Steps() {
    }

    /** Logs the seed user in from the launcher and returns the main screen. */
    public static Activity logIn(App app) throws Exception {
        Activity login = app.launch();
        // the toast of the network type, 2 s after the start, would end the login's wait
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        ShadowToast.reset();
        return app.open(app.logIn(login, "zhangsan", "123456"));
    }

    /** Opens the screen of that class that the app started last, as the system would. */
    public static Activity opened(App app, Activity from, Class<?> screen) throws Exception {
        shadowOf(Looper.getMainLooper()).idle();
        Intent intent;
        do {
            intent = shadowOf(from).getNextStartedActivity();
        } while (intent != null && !screen.getName().equals(intent.getComponent().getClassName()));
        return app.open(intent);
    }

    public static TextView find(Activity screen, String text) {
        return App.find(screen.getWindow().getDecorView(), text);
    }

    public static List<String> shown(Activity screen) {
        return App.texts(screen.getWindow().getDecorView());
    }
}
