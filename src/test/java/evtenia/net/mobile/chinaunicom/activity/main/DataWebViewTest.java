package evtenia.net.mobile.chinaunicom.activity.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.webkit.WebView;

import java.net.HttpURLConnection;
import java.net.URL;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import evtenia.net.mobile.chinaunicom.R;
import evtenia.net.mobile.chinaunicom.ServerConfig;
import host.App;

/** The web page screen, as the login screen's help opens it. */
@RunWith(RobolectricTestRunner.class)
public class DataWebViewTest {
    private App app;

    @Before
    public void start() throws Exception {
        app = new App(0);
    }

    @After
    public void stop() {
        app.stop();
    }

    @Test
    public void theHelpPageOpensFromTheLoginScreenAndClosesWithBack() throws Exception {
        Activity login = app.launch();
        // before a login the screen's links lead to the platform the app is set to
        ServerConfig.setServerHost(app.context.getSharedPreferences("data", Context.MODE_PRIVATE).getString("IP", ""));
        login.findViewById(R.id.login_help_layout).performClick();
        Intent help = shadowOf(login).getNextStartedActivity();
        assertEquals(DataWebViewAcitvity.class.getName(), help.getComponent().getClassName());
        Activity page = app.open(help);
        String shown = shadowOf((WebView) page.findViewById(R.id.webview)).getLastLoadedUrl();
        assertTrue(shown, shown.startsWith("http://" + ServerConfig.serverHost + "/ilearn/mls/help/help.htm?dc="));
        assertEquals(200, ((HttpURLConnection) new URL(shown).openConnection()).getResponseCode());

        page.findViewById(R.id.webview_renturn_btn).performClick();
        assertTrue(page.isFinishing());
    }
}
