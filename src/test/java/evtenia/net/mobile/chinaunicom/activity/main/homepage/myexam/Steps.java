package evtenia.net.mobile.chinaunicom.activity.main.homepage.myexam;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import host.App;

/** What a user does on the way to the exam and survey screens. */
public final class Steps {
    private Steps() {
    }

    /** Logs the seed user in and returns the screen the home page's entry opens. */
    public static Intent fromHome(App app, int entry) throws Exception {
        Activity login = app.launch();
        Intent next = app.logIn(login, "zhangsan", "123456");
        if (next == null) {
            // the login may answer after App.logIn stops waiting
            App.waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
            next = shadowOf(login).getNextStartedActivity();
        }
        Activity home = app.tab(app.open(next), 0, "营销基础");
        home.findViewById(entry).performClick();
        return shadowOf(home).getNextStartedActivity();
    }

    /** The shown view with the text, or the nearest of its parents that takes a click. */
    public static View find(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            View target = view;
            while (!target.hasOnClickListeners() && target.getParent() instanceof View) {
                target = (View) target.getParent();
            }
            return target;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
