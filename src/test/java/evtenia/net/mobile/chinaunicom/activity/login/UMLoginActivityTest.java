package evtenia.net.mobile.chinaunicom.activity.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import java.lang.reflect.Field;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import cn.evberia.umiopsdk.UmiSdkManager;
import evtenia.net.mobile.chinaunicom.MlsApplication;
import evtenia.net.mobile.chinaunicom.activity.main.NewMainActivity;
import evtenia.net.mobile.chinaunicom.database.DbHelper;
import evtenia.net.mobile.chinaunicom.database.UserDao;
import evtenia.net.mobile.chinaunicom.model.user.User;
import evtenia.net.mobile.chinaunicom.utils.Md5Util;
import host.App;
import stub.signin.SignInServer;

/** Another app hands its signed-in user over by starting UMLoginActivity. */
@RunWith(RobolectricTestRunner.class)
public class UMLoginActivityTest {
    private App app;
    private SignInServer signIn;

    @Before
    public void start() throws Exception {
        app = new App(0);
        signIn = new SignInServer();
        UmiSdkManager.serverUrl = "http://127.0.0.1:" + signIn.start(0);
        // the screen keeps the "data" preferences of the first app that opened it; each test's app is a new one
        Field prefs = UMLoginActivity.class.getDeclaredField("prefs");
        prefs.setAccessible(true);
        prefs.set(null, null);
    }

    @After
    public void stop() {
        signIn.stop();
        app.stop();
    }

    private Activity startedBy(String appid, String usertoken, String appsign) {
        Intent intent = new Intent(app.context, UMLoginActivity.class)
                .putExtra("packageName", "portal.example")
                .putExtra("appid", appid)
                .putExtra("usertoken", usertoken)
                .putExtra("appsign", appsign);
        ShadowToast.reset();
        Activity screen = Robolectric.buildActivity(UMLoginActivity.class, intent).setup().get();
        App.waitFor(() -> shadowOf(screen).peekNextStartedActivity() != null || screen.isFinishing()
                || (ShadowToast.getLatestToast() != null && !ShadowToast.getTextOfLatestToast().startsWith("当前")));
        return screen;
    }

    @Test
    public void theTokenAnotherAppHandsOverLogsItsUserIn() {
        Activity screen = startedBy("mls-app", "portal-token-zhangsan", "mls-app-sign");
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(NewMainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("张三", MlsApplication.currentUser.getName());
        assertEquals(1001, MlsApplication.currentUser.getUserId());
        assertTrue(screen.isFinishing());
        // kept for an offline login, the sign-in server's user number standing for the password
        User saved = new UserDao(DbHelper.getInstance(app.context), (MlsApplication) app.context)
                .findUser("zhangsan", Md5Util.md5("1001"), "");
        assertEquals("张三", saved.getName());
    }

    @Test
    public void aRefusedOrUnreachedSignInIsToldAndNobodyLogsIn() {
        Activity otherApp = startedBy("other-app", "portal-token-zhangsan", "mls-app-sign");
        assertEquals("操作非法,appid验证失败！", ShadowToast.getTextOfLatestToast());
        assertTrue(otherApp.isFinishing());

        Activity badSign = startedBy("mls-app", "portal-token-zhangsan", "forged");
        assertEquals("应用验证失败", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(badSign).getNextStartedActivity());

        Activity badToken = startedBy("mls-app", "expired", "mls-app-sign");
        assertEquals("用户令牌无效", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(badToken).getNextStartedActivity());

        // the sign-in server out of reach
        UmiSdkManager.serverUrl = "http://127.0.0.1:1";
        Activity unreached = startedBy("mls-app", "portal-token-zhangsan", "mls-app-sign");
        assertEquals("网络错误！", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(unreached).getNextStartedActivity());
    }
}
