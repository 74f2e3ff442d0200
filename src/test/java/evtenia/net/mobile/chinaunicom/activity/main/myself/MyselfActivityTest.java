package evtenia.net.mobile.chinaunicom.activity.main.myself;

import static evtenia.net.mobile.chinaunicom.activity.main.myself.Steps.shown;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityGroup;
import android.webkit.WebView;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import evtenia.net.mobile.chinaunicom.R;
import evtenia.net.mobile.chinaunicom.activity.main.homepage.MyRecordActivity;
import evtenia.net.mobile.chinaunicom.activity.main.myself.about.aboutActivity;
import evtenia.net.mobile.chinaunicom.activity.main.myself.help.HelpActivity;
import host.App;

/** The Myself tab's entries, each opening its page beside them. */
@RunWith(RobolectricTestRunner.class)
public class MyselfActivityTest {
    private App app;
    private Activity myself;

    @Before
    public void logIn() throws Exception {
        app = new App(0);
        myself = app.tab(Steps.logIn(app), 4, "张三");
    }

    @After
    public void stop() {
        app.stop();
    }

    /** Taps an entry on the left and returns the page it shows once that page holds the text. */
    private Activity page(int entry, String text) {
        myself.findViewById(entry).performClick();
        App.waitFor(() -> shown(myself).contains(text));
        return ((ActivityGroup) myself).getLocalActivityManager().getCurrentActivity();
    }

    @Test
    public void myRecordsShowTheCoursesStudied() {
        assertTrue(page(R.id.info_myrecord_lyt, "营销基础") instanceof MyRecordActivity);
        assertTrue(shown(myself).contains("服务礼仪"));
    }

    @Test
    public void aboutShowsTheVersion() {
        assertTrue(page(R.id.info_aboutus_lyt, "版本：1.0") instanceof aboutActivity);
    }

    @Test
    public void helpShowsTheHelpPageTheServerHolds() throws Exception {
        Activity help = page(R.id.info_help_lyt, "使用帮助");
        assertTrue(help instanceof HelpActivity);
        String url = shadowOf((WebView) help.findViewById(R.id.webview)).getLastLoadedUrl();
        try (InputStream page = new URL(url).openStream()) {
            assertTrue(new String(page.readAllBytes(), StandardCharsets.UTF_8).contains("<h2>使用帮助</h2>"));
        }
    }
}
