package evtenia.net.mobile.chinaunicom.activity.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import evtenia.net.mobile.chinaunicom.MlsApplication;
import evtenia.net.mobile.chinaunicom.R;
import evtenia.net.mobile.chinaunicom.ServerConfig;
import evtenia.net.mobile.chinaunicom.activity.main.NewMainActivity;
import evtenia.net.mobile.chinaunicom.activity.main.homepage.mycourse.MyCourseGridActivity;
import evtenia.net.mobile.chinaunicom.database.CityDao;
import evtenia.net.mobile.chinaunicom.database.CourseDao;
import evtenia.net.mobile.chinaunicom.database.DbHelper;
import evtenia.net.mobile.chinaunicom.database.EnrollDao;
import evtenia.net.mobile.chinaunicom.model.chapter.Chapter;
import evtenia.net.mobile.chinaunicom.model.course.ContentInfo;
import evtenia.net.mobile.chinaunicom.utils.CrashHandler;
import evtenia.net.mobile.chinaunicom.utils.ProxyConfig;
import host.App;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {
    private App app;

    @Before
    public void start() throws Exception {
        app = new App(0);
    }

    @After
    public void stop() {
        ServerConfig.testMode = false;
        ProxyConfig.proxyEnabled = false;
        app.stop();
    }

    private String text(int id) {
        return app.context.getString(id);
    }

    /** The login screen once the start's network notice (2 s after the app starts) has been shown and read. */
    private Activity launch() {
        Activity login = app.launch();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        ShadowToast.reset();
        return login;
    }

    private void noNetwork() {
        ConnectivityManager connectivity = (ConnectivityManager) app.context.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(null);
    }

    @Test
    public void theAppStartsWithItsCityIndexImageLoaderCrashHandlerAndNetworkNotice() {
        Activity login = app.launch();
        assertTrue(ImageLoader.getInstance().isInited());
        assertTrue(Thread.getDefaultUncaughtExceptionHandler() instanceof CrashHandler);
        // the city index is read from the copy of the city.db asset
        File cities = new File(app.context.getFilesDir().getParent(), "city.db");
        assertTrue(cities.isFile());
        assertFalse(new CityDao(app.context, cities.getPath()).queryCities().isEmpty());

        App.waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals(text(R.string.current_3G2G), ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, login.findViewById(R.id.loginSubmitBtn).getVisibility());
    }

    @Test
    public void emptyFieldsAndALockedAccountAreRefused() {
        Activity login = launch();
        assertNull(app.logIn(login, "", "123456"));
        assertEquals(text(R.string.please_input_account_text), ShadowToast.getTextOfLatestToast());
        ShadowToast.reset();
        assertNull(app.logIn(login, "zhangsan", ""));
        assertEquals(text(R.string.please_input_password_text), ShadowToast.getTextOfLatestToast());
        ShadowToast.reset();
        assertNull(app.logIn(login, "wangwu", "654321"));
        assertEquals(text(R.string.account_locked), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theRememberedNameAndPasswordLogInAgainAtTheNextStart() throws Exception {
        Activity login = launch();
        ((CheckBox) login.findViewById(R.id.rememberPwdText)).setChecked(true);
        Intent main = app.logIn(login, "zhangsan", "123456");
        assertEquals(NewMainActivity.class.getName(), main.getComponent().getClassName());

        Activity again = app.launch();
        assertEquals("zhangsan", ((EditText) again.findViewById(R.id.loginNameEdit)).getText().toString());
        assertEquals("123456", ((EditText) again.findViewById(R.id.loginpwdEdit)).getText().toString());
        assertTrue(((CheckBox) again.findViewById(R.id.rememberPwdText)).isChecked());
        // no typing: the saved name and password are sent by themselves
        App.waitFor(() -> shadowOf(again).peekNextStartedActivity() != null);
        assertEquals(NewMainActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void withTheRememberBoxLeftUntickedTheNextStartKeepsOnlyTheName() {
        app.logIn(launch(), "zhangsan", "123456");
        Activity again = app.launch();
        assertEquals("zhangsan", ((EditText) again.findViewById(R.id.loginNameEdit)).getText().toString());
        assertEquals("", ((EditText) again.findViewById(R.id.loginpwdEdit)).getText().toString());
        assertFalse(((CheckBox) again.findViewById(R.id.rememberPwdText)).isChecked());
        // the launch has run past the 1.5 s at which a remembered password is sent by itself
        assertEquals(View.VISIBLE, again.findViewById(R.id.login_center_layout).getVisibility());
        assertNull(shadowOf(again).peekNextStartedActivity());
    }

    @Test
    public void theSettingsDialogSetsTheSiteAndTheProxy() {
        ServerConfig.testMode = true;
        String standIn = app.context.getSharedPreferences("data", Context.MODE_PRIVATE).getString("IP", "");
        app.context.getSharedPreferences("data", Context.MODE_PRIVATE).edit().putString("IP", "").commit();
        Activity login = launch();
        login.findViewById(R.id.setBtn).performClick();
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        // a site no resolver knows, reached only through the proxy: the stand-in itself
        ((EditText) dialog.findViewById(R.id.server_ip)).setText("site.invalid");
        ((Spinner) dialog.findViewById(R.id.proxy_spinner)).setSelection(1);
        ((EditText) dialog.findViewById(R.id.proxy_ip)).setText("127.0.0.1");
        ((EditText) dialog.findViewById(R.id.proxy_port)).setText(standIn.split(":")[1]);
        dialog.findViewById(R.id.submit_btn).performClick();
        assertFalse(dialog.isShowing());

        Intent main = app.logIn(login, "zhangsan", "123456");
        assertEquals(NewMainActivity.class.getName(), main.getComponent().getClassName());
        assertEquals("http://site.invalid/ilearn/mlearn/login", ServerConfig.loginUrl);
    }

    /** A forwarding proxy on a loopback port: each connection is handed on to the platform's port, its first line kept. */
    private static ServerSocket forwardingProxy(int platform, List<String> carried) throws IOException {
        ServerSocket proxy = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
        daemon(() -> {
            while (true) {
                Socket client = proxy.accept();
                Socket server = new Socket(InetAddress.getLoopbackAddress(), platform);
                daemon(() -> {
                    ByteArrayOutputStream line = new ByteArrayOutputStream();
                    for (int b = client.getInputStream().read(); b != -1 && b != '\n'; b = client.getInputStream().read()) {
                        line.write(b);
                    }
                    carried.add(line.toString("UTF-8").trim());
                    line.write('\n');
                    line.writeTo(server.getOutputStream());
                    client.getInputStream().transferTo(server.getOutputStream());
                });
                daemon(() -> server.getInputStream().transferTo(client.getOutputStream()));
            }
        });
        return proxy;
    }

    private interface Work {
        void run() throws IOException;
    }

    private static void daemon(Work work) {
        Thread thread = new Thread(() -> {
            try {
                work.run();
            } catch (IOException closed) {
            }
        });
        thread.setDaemon(true);
        thread.start();
    }

    @Test
    public void theProxyAppliedInTheSettingsCarriesTheNextStartsLogin() throws Exception {
        ServerConfig.testMode = true;
        String site = app.context.getSharedPreferences("data", Context.MODE_PRIVATE).getString("IP", "");
        List<String> carried = new CopyOnWriteArrayList<>();
        try (ServerSocket proxy = forwardingProxy(Integer.parseInt(site.split(":")[1]), carried)) {
            launch().findViewById(R.id.setBtn).performClick();
            android.app.Dialog dialog = ShadowDialog.getLatestDialog();
            ((Spinner) dialog.findViewById(R.id.proxy_spinner)).setSelection(1);
            ((EditText) dialog.findViewById(R.id.proxy_ip)).setText("127.0.0.1");
            ((EditText) dialog.findViewById(R.id.proxy_port)).setText(String.valueOf(proxy.getLocalPort()));
            dialog.findViewById(R.id.submit_btn).performClick();

            // the next start is a new process: the proxy is only in the saved settings
            ProxyConfig.proxyEnabled = false;
            Intent main = app.logIn(launch(), "zhangsan", "123456");
            assertEquals(NewMainActivity.class.getName(), main.getComponent().getClassName());
            assertTrue(carried.contains("POST " + ServerConfig.loginUrl + " HTTP/1.1"));
        }
    }

    @Test
    public void withoutANetworkTheUserSavedByTheLastLoginLogsInOffline() throws Exception {
        Activity online = launch();
        ((CheckBox) online.findViewById(R.id.rememberPwdText)).setChecked(true);
        app.logIn(online, "zhangsan", "123456");
        // a course downloaded while online
        ContentInfo course = new ContentInfo();
        course.setId(3002L);
        course.setKind("5G网络基础");
        course.setRegion("1");
        Chapter chapter = new Chapter();
        chapter.setGroupId("/sdcard/UnicomMobileLearning/download/3002.zip");
        course.setChapters(Collections.singletonList(chapter));
        MlsApplication application = (MlsApplication) app.context;
        new CourseDao(DbHelper.getInstance(application), application).saveCourse(course, chapter);
        EnrollDao enroll = new EnrollDao(DbHelper.getInstance(application), application);
        enroll.updateDownloadId("11", chapter.getGroupId(), 3002);
        enroll.markFinished("2026-12-15 10:00:00", 11);

        noNetwork();
        Activity login = app.launch();
        AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(text(R.string.noNetwork), shadowOf(offer).getMessage().toString());
        offer.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent courses = shadowOf(login).getNextStartedActivity();
        assertEquals(MyCourseGridActivity.class.getName(), courses.getComponent().getClassName());
        assertEquals("1", courses.getStringExtra("flag"));
        assertEquals("张三", MlsApplication.currentUser.getName());
        Activity mine = app.open(courses);
        App.waitFor(() -> App.texts(mine.getWindow().getDecorView()).contains("5G网络基础"));
        assertTrue(App.texts(mine.getWindow().getDecorView()).contains("5G网络基础"));
    }

    @Test
    public void withoutANetworkTheOfflineBoxLogsTheSavedUserInAndRefusesAnotherPassword() {
        app.logIn(launch(), "zhangsan", "123456");
        noNetwork();
        Activity login = app.launch();
        // the start's offer to log in offline is turned down: the login screen shows again
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ((CheckBox) login.findViewById(R.id.offlinelogin)).setChecked(true);
        ShadowToast.reset();
        assertNull(app.logIn(login, "zhangsan", "1234567"));
        assertEquals("用户名或密码错误！", ShadowToast.getTextOfLatestToast());
        Intent courses = app.logIn(login, "zhangsan", "123456");
        assertEquals(MyCourseGridActivity.class.getName(), courses.getComponent().getClassName());
    }
}
