package evtenia.net.mobile.chinaunicom.activity.main.learn;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import host.App;

/** A seed user in the course centre and the screens that show a course's parts: the steps their tests share. */
public final class Learner {
    public final App app;
    public final Activity main;

    public Learner() throws Exception {
        app = new App(0);
        Activity login = app.launch();
        Intent next = app.logIn(login, "zhangsan", "123456");
        // a loaded machine answers the first request slowly: keep waiting for the main screen
        for (int i = 0; next == null && i < 5; i++) {
            App.waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
            next = shadowOf(login).getNextStartedActivity();
        }
        main = app.open(next);
    }

    /** The Learn tab, once its course list has come. */
    CourseCenterActivity courseCentre() {
        return (CourseCenterActivity) app.tab(main, 1, "沟通技巧与团队协作");
    }

    /** Taps a course of the course centre and opens the detail screen it starts, once its chapters have come. */
    CourseDetailActivity openCourse(CourseCenterActivity centre, String title) throws Exception {
        App.tap(centre.getWindow().getDecorView(), title);
        Intent detail = shadowOf(centre).getNextStartedActivity();
        assertNotNull(detail);
        CourseDetailActivity screen = (CourseDetailActivity) app.open(detail);
        App.waitFor(() -> screen.findViewById(evtenia.net.mobile.chinaunicom.R.id.course_detail_main_lyt)
                .getVisibility() == View.VISIBLE);
        return screen;
    }

    /** A file's URL on the platform stand-in, as its answers name it. */
    public String fileUrl(String path) {
        return "http://" + app.context.getSharedPreferences("data", android.content.Context.MODE_PRIVATE)
                .getString("IP", "") + path;
    }

    /** Opens the screen the given one (or an embedded tab's host) started last. */
    public Activity next(Activity from) throws Exception {
        Intent started = shadowOf(from).getNextStartedActivity();
        if (started == null) {
            started = shadowOf(main).getNextStartedActivity();
        }
        assertNotNull(started);
        return app.open(started);
    }

    /** From the home tab, taps an entry and then an item of the list it opens, and returns the item's screen. */
    public Activity fromHome(int entry, String listed, String item) throws Exception {
        Activity home = app.tab(main, 0, "营销基础");
        home.findViewById(entry).performClick();
        Activity list = next(home);
        waitForText(list.getWindow().getDecorView(), item);
        App.tap(list.getWindow().getDecorView(), item);
        Activity screen = next(list);
        waitForText(screen.getWindow().getDecorView(), listed);
        return screen;
    }

    public void stop() {
        app.stop();
    }

    /** Runs the main looper and the app's threads until the screen shows the text. */
    public static void waitForText(View root, String text) {
        App.waitFor(() -> App.texts(root).contains(text));
    }

    /** Whether the toast has shown, once the app's threads have had their time (another toast may follow it). */
    public static boolean toasted(String text) {
        App.waitFor(() -> org.robolectric.shadows.ShadowToast.showedToast(text));
        return org.robolectric.shadows.ShadowToast.showedToast(text);
    }
}
