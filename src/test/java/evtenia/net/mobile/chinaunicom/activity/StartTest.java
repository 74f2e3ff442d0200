package evtenia.net.mobile.chinaunicom.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import evtenia.net.mobile.chinaunicom.activity.login.LoginActivity;
import evtenia.net.mobile.chinaunicom.activity.main.NewMainActivity;
import evtenia.net.mobile.chinaunicom.activity.main.homepage.HomePageActivity;
import host.App;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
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
    public void theLauncherOpensAndASeedUserReachesTheMainTabs() throws Exception {
        Activity login = app.launch();
        assertTrue(login instanceof LoginActivity);

        Intent next = app.logIn(login, "zhangsan", "123456");
        assertEquals(NewMainActivity.class.getName(), next.getComponent().getClassName());
        Activity main = app.open(next);
        // the main screen opens on its home tab
        assertTrue(((android.app.TabActivity) main).getLocalActivityManager().getCurrentActivity()
                instanceof HomePageActivity);
    }

    @Test
    public void aWrongPasswordIsToldOnTheLoginScreen() {
        Activity login = app.launch();
        assertNull(app.logIn(login, "zhangsan", "654321"));
        assertEquals("用户名或密码错误", ShadowToast.getTextOfLatestToast());
    }
}
