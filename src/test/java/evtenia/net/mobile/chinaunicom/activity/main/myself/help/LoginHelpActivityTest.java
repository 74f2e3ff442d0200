package evtenia.net.mobile.chinaunicom.activity.main.myself.help;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.support.v4.view.ViewPager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import evtenia.net.mobile.chinaunicom.R;
import evtenia.net.mobile.chinaunicom.activity.main.NewMainActivity;
import evtenia.net.mobile.chinaunicom.activity.main.myself.Steps;
import evtenia.net.mobile.chinaunicom.activity.main.myself.help.adapter.GuidePagerAdapter;
import host.App;

/** The guide a user sees after the first login, its last picture leading on to the main screen. */
@RunWith(RobolectricTestRunner.class)
public class LoginHelpActivityTest {
    private App app;

    @Before
    public void start() throws Exception {
        app = new App(0);
        app.context.getSharedPreferences("data", Context.MODE_PRIVATE).edit().remove("firstlogin").commit();
    }

    @After
    public void stop() {
        app.stop();
    }

    @Test
    public void theFirstLoginShowsTheGuideThenTheMainScreen() throws Exception {
        Activity guide = Steps.logIn(app);
        assertTrue(guide instanceof LoginHelpActivity);
        ViewPager pager = guide.findViewById(R.id.rPager);
        assertEquals(4, pager.getAdapter().getCount());

        // swiped to the last picture, which is tapped
        pager.setCurrentItem(3);
        ((GuidePagerAdapter) pager.getAdapter()).pages.get(3).findViewById(R.id.help_image).performClick();
        assertTrue(guide.isFinishing());
        assertTrue(Steps.opened(app, guide, NewMainActivity.class) instanceof NewMainActivity);
    }
}
