package evtenia.net.mobile.chinaunicom.activity.main;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import host.App;

@RunWith(RobolectricTestRunner.class)
public class WebLessonTest {
    private App app;
    private Activity main;

    @Before
    public void logIn() throws Exception {
        app = new App(0);
        main = LoggedIn.main(app);
    }

    @After
    public void stop() {
        app.stop();
    }

    static TextView find(View view, String text) {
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

    static void tap(View root, String text) {
        View view = find(root, text);
        assertNotNull("no " + text, view);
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
        App.waitFor(() -> false);
    }

    @Test
    public void explore() throws Exception {
        Activity centre = app.tab(main, 1, "沟通技巧与团队协作");
        tap(centre.getWindow().getDecorView(), "沟通技巧与团队协作");
        Intent detail = shadowOf(centre).getNextStartedActivity();
        System.out.println("DETAIL " + detail);
        Activity screen = app.open(detail);
        App.waitFor(() -> App.texts(screen.getWindow().getDecorView()).contains("2.2 协作案例   "));
        System.out.println("TEXTS " + App.texts(screen.getWindow().getDecorView()));
        tap(screen.getWindow().getDecorView(), "2.2 协作案例");
        Intent next = shadowOf(screen).getNextStartedActivity();
        System.out.println("NEXT " + next + " " + (next == null ? "" : next.getExtras()));
    }
}
