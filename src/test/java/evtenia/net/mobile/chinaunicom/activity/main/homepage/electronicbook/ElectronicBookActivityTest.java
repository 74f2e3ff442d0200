package evtenia.net.mobile.chinaunicom.activity.main.homepage.electronicbook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.webkit.WebView;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;

import evtenia.net.mobile.chinaunicom.R;
import evtenia.net.mobile.chinaunicom.ServerConfig;
import evtenia.net.mobile.chinaunicom.activity.main.homepage.ListScreens;
import evtenia.net.mobile.chinaunicom.activity.main.homepage.trainclass.StudentActivity;
import evtenia.net.mobile.chinaunicom.activity.main.homepage.view.SigninConfirmDialog;
import evtenia.net.mobile.chinaunicom.zxing.activity.CaptureActivity;
import host.App;

/** A face-to-face class's timetable, opened from the home page's face-to-face classes. */
@RunWith(RobolectricTestRunner.class)
public class ElectronicBookActivityTest {
    private App app;
    private Activity classes;

    @Before
    public void open() throws Exception {
        app = new App(0);
        Activity home = ListScreens.home(app);
        classes = ListScreens.open(app, home, home.findViewById(R.id.home_electronic_note_lyt), "2026年客户经理面授班");
    }

    @After
    public void stop() {
        app.stop();
    }

    private Activity timetable(String title) throws Exception {
        ListScreens.tap(classes, title);
        Activity book = app.open(ListScreens.started(classes));
        ListScreens.await(() -> ListScreens.shows(book, "负责人："));
        ListScreens.await(() -> book.findViewById(R.id.detailLL).isShown());
        return book;
    }

    @Test
    public void showsTheScheduleAndAnEntrysDetail() throws Exception {
        Activity book = timetable("2026年客户经理面授班");
        ListScreens.tap(book, "日程");
        ListScreens.await(() -> ListScreens.shows(book, "第一天日程"));
        assertTrue(ListScreens.shows(book, "第二天日程"));
        // a day's cell shows its entries as the text they are, the day's page the same text
        assertTrue(ListScreens.shows(book, "09:00 开班仪式；10:00 客户关系管理；14:00 案例研讨"));

        ListScreens.tap(book, "第一天日程");
        Activity entry = app.open(ListScreens.started(book));
        assertTrue(ListScreens.shows(entry, "第一天日程"));
        WebView page = (WebView) entry.findViewById(R.id.txt_content);
        assertEquals("09:00 开班仪式；10:00 客户关系管理；14:00 案例研讨", shadowOf(page).getLastLoadDataWithBaseURL().data);
    }

    /** Scans a class's sign-in code from the timetable and confirms the class the scan names. */
    private void scanAndConfirm(Activity book, long classId) throws Exception {
        book.findViewById(R.id.electronic_detail_sign_img).performClick();
        Intent scan = ListScreens.started(book);
        // the phone is on silent, so the scanner plays no beep (no media player runs here)
        ((AudioManager) book.getSystemService(Context.AUDIO_SERVICE)).setRingerMode(AudioManager.RINGER_MODE_SILENT);
        CaptureActivity capture = (CaptureActivity) app.open(scan);
        // what the camera's decoder hands on for the class's sign-in code
        capture.handleDecode(new Result("http://" + ServerConfig.serverHost
                + "/ilearn/en/cst_learner2/jsp/app_trainorcourse_info.jsp?tbc_id=" + classId, null, null,
                BarcodeFormat.QR_CODE), null);
        assertTrue(capture.isFinishing());
        shadowOf(book).receiveResult(scan, shadowOf(capture).getResultCode(), shadowOf(capture).getResultIntent());

        ListScreens.await(() -> ShadowDialog.getLatestDialog() instanceof SigninConfirmDialog);
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm).performClick();
    }

    @Test
    public void signsInWithTheClassCodeScanned() throws Exception {
        Activity book = timetable("2026年客户经理面授班");
        scanAndConfirm(book, 711);
        ListScreens.await(() -> "签到成功".equals(ShadowToast.getTextOfLatestToast()));

        assertEquals("签到成功", ShadowToast.getTextOfLatestToast());
        assertNotNull(signIn(711, 1001));
    }

    @Test
    public void anotherClassesCodeSignsNothingIn() throws Exception {
        Activity book = timetable("2026年客户经理面授班");
        scanAndConfirm(book, 713);
        ListScreens.await(() -> "请先完成培训班签到".equals(ShadowToast.getTextOfLatestToast()));

        assertEquals("请先完成培训班签到", ShadowToast.getTextOfLatestToast());
        assertNull(signIn(713, 1001));
        assertNull(signIn(711, 1001));
    }

    @Test
    public void listsTheClassStudents() throws Exception {
        Activity book = timetable("2026年客户经理面授班");
        Activity students = ListScreens.open(app, book, book.findViewById(R.id.electronic_detail_student_img), "李四");
        assertTrue(students instanceof StudentActivity);
        assertTrue(ListScreens.shows(students, "张三"));
    }

    @Test
    public void aClassSignedInByCardListsItsSignIns() throws Exception {
        // 李四 swiped his card this morning
        app.server.store.add("trainingSignins", new JSONObject().put("classId", 712).put("userId", 1002)
                .put("date", new SimpleDateFormat("yyyy-MM-dd").format(new Date())).put("time", "08:30:00"));
        Activity book = timetable("网络运维刷卡签到班");
        assertFalse(book.findViewById(R.id.electronic_detail_sign_img).isShown());
        Activity signIns = ListScreens.open(app, book, book.findViewById(R.id.electronic_detail_swipe_img), "李四");
        assertTrue(ListScreens.shows(signIns, "已签到1人，未签到0人"));
    }

    private JSONObject signIn(long classId, long userId) throws Exception {
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        for (JSONObject signIn : app.server.store.findAll("trainingSignins", "classId", classId)) {
            if (signIn.getLong("userId") == userId && today.equals(signIn.getString("date"))) {
                return signIn;
            }
        }
        return null;
    }
}
