package evtenia.net.mobile.chinaunicom.msgpush;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.webkit.WebView;

import org.jivesoftware.smack.XMPPConnection;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import evtenia.net.mobile.chinaunicom.R;
import evtenia.net.mobile.chinaunicom.ServerConfig;
import evtenia.net.mobile.chinaunicom.activity.main.NewMainActivity;
import evtenia.net.mobile.chinaunicom.activity.main.homepage.mymessage.MessageDetailWebActivity;
import evtenia.net.mobile.chinaunicom.activity.main.myself.Steps;
import host.App;
import stub.platform.Messages;
import stub.platform.XmppPush;

/**
 * A message the platform posts reaches the logged-in user over XMPP (stubs/xmpp/start.sh runs
 * prosody): the main screen starts MsgReceiver, which logs in to the XMPP server with the push
 * token the platform hands out, and shows each pushed message as a notification.
 */
@RunWith(RobolectricTestRunner.class)
public class MsgReceiverTest {
    private App app;

    @Before
    public void start() throws Exception {
        app = new App(0);
        ServerConfig.xmppHost = XmppPush.HOST;
        ServerConfig.xmppPort = XmppPush.port();
    }

    @After
    public void stop() throws Exception {
        XMPPConnection connection = XmppConnectionManager.getInstance(app.context).getConnection();
        if (connection != null && connection.isConnected()) {
            connection.disconnect();
        }
        app.stop();
    }

    @Test
    public void aPushedMessageIsNotifiedAndOpensItsDetail() throws Exception {
        Activity main = Steps.logIn(app);
        Activity home = app.tab(main, 0, "营销基础");
        // the system runs the service the main screen started
        Intent started = shadowOf(main).getNextStartedService();
        assertEquals(MsgReceiver.class.getName(), started.getComponent().getClassName());
        Robolectric.buildService(MsgReceiver.class, started).create().startCommand(0, 1);
        // the login token is refused: the service asks for a push token, after its first wait of
        // 20 s, and logs in with it
        XMPPConnection connection = XmppConnectionManager.getInstance(main).getConnection();
        for (long end = System.currentTimeMillis() + 60_000; !connection.isAuthenticated() && System.currentTimeMillis() < end; ) {
            App.waitFor(connection::isAuthenticated);
        }
        assertTrue(connection.isAuthenticated());

        long id = Messages.post(app.server.store, 1001, 2, "培训班改期", "新员工培训班改到周二开班。",
                "<p>新员工培训班改到下周二 9:00 开班。</p>", "人力资源部");
        NotificationManager notifications = (NotificationManager) app.context.getSystemService(Context.NOTIFICATION_SERVICE);
        App.waitFor(() -> !shadowOf(notifications).getAllNotifications().isEmpty());
        Notification notification = shadowOf(notifications).getAllNotifications().get(0);
        assertEquals("培训班改期", notification.tickerText.toString());
        // the home page's badge counts it with the two unread at login
        App.waitFor(() -> Steps.shown(main).contains("3"));
        assertTrue(Steps.shown(home).contains("3"));

        Activity detail = app.open(shadowOf(notification.contentIntent).getSavedIntent());
        assertTrue(detail instanceof MessageDetailWebActivity);
        WebView web = detail.findViewById(R.id.notice_webview);
        App.waitFor(() -> shadowOf(web).getLastLoadDataWithBaseURL() != null);
        assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains("下周二 9:00"));
        assertTrue(app.server.store.find("messages", "id", id).getBoolean("read"));
        // a detail opened from a push goes back to the main screen
        detail.findViewById(R.id.notice_detail_back_layout).performClick();
        assertEquals(NewMainActivity.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
    }
}
