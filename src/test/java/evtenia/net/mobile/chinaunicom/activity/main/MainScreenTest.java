package evtenia.net.mobile.chinaunicom.activity.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.widget.TextView;

import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import evtenia.net.mobile.chinaunicom.MlsApplication;
import evtenia.net.mobile.chinaunicom.R;
import evtenia.net.mobile.chinaunicom.ServerConfig;
import evtenia.net.mobile.chinaunicom.activity.login.LoginActivity;
import evtenia.net.mobile.chinaunicom.database.DbHelper;
import evtenia.net.mobile.chinaunicom.database.PerformanceDao;
import evtenia.net.mobile.chinaunicom.model.course.CourseInfo;
import evtenia.net.mobile.chinaunicom.utils.HttpRequest2;
import host.App;

/** The main screen itself: its tabs, leaving it, logging out, the update it offers and the profile it asks for. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
    private App app;

    @Before
    public void start() throws Exception {
        app = new App(0);
    }

    @After
    public void stop() {
        app.stop();
    }

    private static void back(Activity screen) {
        screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    }

    @Test
    public void theTappedTabIsTheOneHighlighted() throws Exception {
        Activity main = LoggedIn.main(app);
        int active = main.getResources().getColor(R.color.top_title_color);
        int normal = main.getResources().getColor(R.color.mainnormalitemtext);
        app.tab(main, 2, "考试答疑");
        assertEquals(active, ((TextView) main.findViewById(R.id.text_classes)).getCurrentTextColor());
        assertEquals(normal, ((TextView) main.findViewById(R.id.text_homepage)).getCurrentTextColor());
        assertEquals(R.drawable.maintab_question_active,
                shadowOf(((android.widget.ImageView) main.findViewById(R.id.img_classes)).getDrawable()).getCreatedFromResId());
        assertEquals(R.drawable.maintab_homepage_normal,
                shadowOf(((android.widget.ImageView) main.findViewById(R.id.img_homepage)).getDrawable()).getCreatedFromResId());

        // a learner whose profile is filled is not asked for it
        App.waitFor(() -> false);
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void backAsksBeforeTheAppCloses() throws Exception {
        Activity main = LoggedIn.main(app);
        back(main);
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(main.getString(R.string.confirm_exit), shadowOf(ask).getMessage().toString());
        ask.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        App.waitFor(() -> false);
        assertFalse(main.isFinishing());

        back(main);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        App.waitFor(main::isFinishing);
        assertTrue(main.isFinishing());
    }

    @Test
    public void logOutFromMyselfReturnsToTheLoginScreen() throws Exception {
        Activity main = LoggedIn.main(app);
        Activity myself = app.tab(main, 4, "张三");
        myself.findViewById(R.id.logout_btn).performClick();
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(main.getString(R.string.islogout), shadowOf(ask).getMessage().toString());
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent login = shadowOf(myself).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertNull(HttpRequest2.cookieStore);
    }

    /** Puts a newer version of the app on the platform, its package at the given file under /public/mlearn/. */
    private void offerVersion(String file, boolean force) throws Exception {
        app.server.store.add("versions", new JSONObject().put("versionCode", 2).put("versionName", "2.0")
                .put("url", "/public/mlearn/" + file).put("note", "新版本：学习记录同步更快")
                .put("force", force));
    }

    @Test
    public void aNewerVersionIsOfferedAndDownloadedForInstalling() throws Exception {
        offerVersion("app/mls-2.0.apk", false);
        Activity main = LoggedIn.main(app);
        App.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("新版本：学习记录同步更快", shadowOf(offer).getMessage().toString());
        offer.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ShadowDialog.getLatestDialog() instanceof ProgressDialog);

        App.waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
        Intent install = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        File saved = new File(install.getData().getPath());
        assertEquals("mls-2.0.apk", saved.getName());
        assertTrue(java.util.Arrays.equals(Files.readAllBytes(Paths.get("stubs/server/files/app/mls-2.0.apk")),
                Files.readAllBytes(saved.toPath())));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void aForcedUpdateOffersToLeaveInsteadAndAFailedDownloadIsTold() throws Exception {
        offerVersion("app/missing.apk", true);
        ActivityController<NewMainActivity> screen = Robolectric.buildActivity(NewMainActivity.class,
                LoggedIn.mainIntent(app, "zhangsan", "123456")).setup();
        Activity main = screen.get();
        App.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(main.getString(R.string.exit), offer.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());

        offer.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        String failed = main.getString(R.string.update_fail_netfail);
        App.waitFor(() -> failed.equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(failed, ShadowToast.getTextOfLatestToast());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(main.isFinishing());

        // a forced update is offered again when the learner comes back to the screen; leaving is its other choice
        screen.pause().resume();
        App.waitFor(() -> offer.isShowing());
        offer.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        App.waitFor(main::isFinishing);
        assertTrue(main.isFinishing());
    }

    @Test
    public void aLearnerWhoNeverFilledTheirProfileIsAskedForIt() throws Exception {
        Activity main = LoggedIn.main(app, "lisi", "abcdef");
        App.waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
        Intent ask = shadowOf(main).getNextStartedActivity();
        assertEquals(UserInfoWebActivity.class.getName(), ask.getComponent().getClassName());
        Activity page = app.open(ask);
        String form = shadowOf((WebView) page.findViewById(R.id.webview)).getLastLoadedUrl();
        assertEquals("http://" + ServerConfig.serverHost + "/ilearn/en/career/my_career/jsp/post_info_collect.jsp?user_id=1002", form);
        assertEquals(200, ((HttpURLConnection) new URL(form).openConnection()).getResponseCode());
        page.findViewById(R.id.popup_close).performClick();
        assertTrue(page.isFinishing());

        // with the settings' https version chosen, the form is asked for over https as well
        ServerConfig.useHttp = false;
        ServerConfig.setServerHost(ServerConfig.serverHost);
        try {
            Activity secure = app.open(ask);
            assertEquals(form.replace("http://", "https://"),
                    shadowOf((WebView) secure.findViewById(R.id.webview)).getLastLoadedUrl());
        } finally {
            ServerConfig.useHttp = true;
            ServerConfig.setServerHost(ServerConfig.serverHost);
        }
    }

    @Test
    public void studyKeptOnTheDeviceIsSentAtTheNextStart() throws Exception {
        Activity first = LoggedIn.main(app);
        MlsApplication application = (MlsApplication) first.getApplication();
        PerformanceDao kept = new PerformanceDao(DbHelper.getInstance(application), application);
        // what a lesson played offline keeps: 95 seconds of chapter 10101, stopped at 40 s
        CourseInfo played = new CourseInfo();
        played.setCourseId(101);
        played.setClassroomId("9101");
        played.setChapterId(10101);
        played.setTime(95);
        played.setTimestamp(40);
        played.setStatus("I");
        kept.saveOfflineRecord(played);
        assertTrue(kept.hasOfflineRecords());

        LoggedIn.main(app);
        App.waitFor(() -> !kept.hasOfflineRecords());
        assertFalse(kept.hasOfflineRecords());
        JSONObject record = app.server.store.findAll("studyRecords", "chapterId", 10101).get(0);
        assertEquals(1001, record.getLong("userId"));
        assertEquals(101, record.getLong("courseId"));
        assertEquals(95, record.getInt("time"));
        assertEquals(40, record.getInt("position"));
        assertEquals("I", record.getString("status"));
    }
}
