package evtenia.net.mobile.chinaunicom.zxing.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;

import evtenia.net.mobile.chinaunicom.R;
import evtenia.net.mobile.chinaunicom.ServerConfig;
import evtenia.net.mobile.chinaunicom.activity.main.DataWebViewAcitvity;
import evtenia.net.mobile.chinaunicom.activity.main.homepage.ListScreens;
import evtenia.net.mobile.chinaunicom.activity.main.homepage.trainclass.TrainClassDetailActivity;
import host.App;

/**
 * The scanner opened from the home page, from the text its decoder hands on (no camera runs here):
 * a class's code, and any other text.
 */
@RunWith(RobolectricTestRunner.class)
public class CaptureActivityTest {
    private static final String CLASS_CODE = "/ilearn/mls/jsp/imp_training_course_info.jsp?tbc_id=";

    private App app;
    private CaptureActivity capture;

    @Before
    public void open() throws Exception {
        app = new App(0);
        Activity home = ListScreens.home(app);
        // the phone is on silent, so the scanner plays no beep (no media player runs here)
        ((AudioManager) home.getSystemService(Context.AUDIO_SERVICE)).setRingerMode(AudioManager.RINGER_MODE_SILENT);
        home.findViewById(R.id.homepage_signin_img).performClick();
        capture = (CaptureActivity) app.open(ListScreens.started(home));
    }

    @After
    public void stop() {
        app.stop();
    }

    private void scan(String text) {
        capture.handleDecode(new Result(text, null, null, BarcodeFormat.QR_CODE), null);
    }

    @Test
    public void opensTheClassOfACodeWithItsAssessment() throws Exception {
        scan("http://" + ServerConfig.serverHost + CLASS_CODE + "711");
        ListScreens.await(() -> shadowOf(capture).peekNextStartedActivity() != null);
        Intent opened = ListScreens.started(capture);
        assertEquals(TrainClassDetailActivity.class.getName(), opened.getComponent().getClassName());

        Activity detail = app.open(opened);
        ListScreens.await(() -> ListScreens.shows(detail, "2026年客户经理面授班"));
        ListScreens.tap(detail, "考核");
        ListScreens.await(() -> ListScreens.shows(detail, "签到天数:"));
        // none of the three days' sign-ins yet, the class's course learnt
        List<String> shown = App.texts(detail.getWindow().getDecorView());
        assertEquals("0/3", shown.get(shown.indexOf("签到天数:") + 1));
        assertEquals("1/1", shown.get(shown.indexOf("课程学习:") + 1));
    }

    @Test
    public void aClassTheLearnerIsNotInOpensAsAPage() {
        String code = "http://" + ServerConfig.serverHost + CLASS_CODE + "712";
        scan(code);
        ListScreens.await(() -> shadowOf(capture).peekNextStartedActivity() != null);
        Intent opened = ListScreens.started(capture);
        assertEquals(DataWebViewAcitvity.class.getName(), opened.getComponent().getClassName());
        assertEquals(code, opened.getStringExtra("url"));
    }

    @Test
    public void showsAnyOtherText() throws Exception {
        scan("WIFI:S:training;;");
        Activity result = app.open(ListScreens.started(capture));
        assertTrue(ListScreens.shows(result, "WIFI:S:training;;"));
    }
}
