package evtenia.net.mobile.chinaunicom.activity.main.myself.setting;

import static evtenia.net.mobile.chinaunicom.activity.main.myself.Steps.shown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityGroup;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.widget.ToggleButton;

import java.io.File;
import java.nio.file.Files;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import evtenia.net.mobile.chinaunicom.MlsApplication;
import evtenia.net.mobile.chinaunicom.R;
import evtenia.net.mobile.chinaunicom.activity.main.myself.Steps;
import evtenia.net.mobile.chinaunicom.database.DbHelper;
import evtenia.net.mobile.chinaunicom.database.PerformanceDao;
import evtenia.net.mobile.chinaunicom.model.course.CourseInfo;
import evtenia.net.mobile.chinaunicom.msgpush.MsgReceiver;
import host.App;

/** The settings the Myself tab offers. */
@RunWith(RobolectricTestRunner.class)
public class SettingCenterActivityTest {
    private App app;
    private Activity myself;
    private Activity settings;

    @Before
    public void openSettings() throws Exception {
        app = new App(0);
        myself = app.tab(Steps.logIn(app), 4, "张三");
        settings = settings();
    }

    @After
    public void stop() {
        app.stop();
    }

    private Activity settings() {
        myself.findViewById(R.id.info_setting_lyt).performClick();
        App.waitFor(() -> shown(myself).contains("消息声音提醒"));
        return ((ActivityGroup) myself).getLocalActivityManager().getCurrentActivity();
    }

    @Test
    public void clearingTheCacheAsksFirst() throws Exception {
        File root = new File(Environment.getExternalStorageDirectory(), "UnicomMobileLearning");
        File cached = new File(root, "cache/cover.jpg");
        File temp = new File(root, "download/temp/3002.zip.tmp");
        for (File file : new File[] {cached, temp}) {
            file.getParentFile().mkdirs();
            Files.write(file.toPath(), new byte[] {1, 2, 3});
        }

        settings.findViewById(R.id.setting_delete_cache).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.cancel_btn).performClick();
        assertTrue(cached.exists());

        settings.findViewById(R.id.setting_delete_cache).performClick();
        Dialog ask = ShadowDialog.getLatestDialog();
        ask.findViewById(R.id.ok_btn).performClick();
        assertFalse(ask.isShowing());
        App.waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals("本地数据已清空！", ShadowToast.getTextOfLatestToast());
        assertFalse(cached.exists());
        assertFalse(temp.exists());
    }

    /** A record the player keeps while the device is offline. */
    private PerformanceDao studiedOffline() {
        MlsApplication application = (MlsApplication) settings.getApplication();
        PerformanceDao records = new PerformanceDao(DbHelper.getInstance(application), application);
        CourseInfo studied = new CourseInfo();
        studied.setCourseId(3002);
        studied.setClassroomId("0");
        studied.setChapterId(30021);
        studied.setTime(300);
        studied.setTimestamp(120);
        studied.setStatus("C");
        records.saveOfflineRecord(studied);
        return records;
    }

    @Test
    public void studyRecordsKeptOfflineAreSynced() throws Exception {
        PerformanceDao records = studiedOffline();
        settings.findViewById(R.id.uploadRecord_lyt).performClick();
        App.waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals("离线学习进度上传成功", ShadowToast.getTextOfLatestToast());
        JSONObject synced = app.server.store.find("studyRecords", "chapterId", 30021);
        assertEquals(1001, synced.getLong("userId"));
        assertEquals(300, synced.getInt("time"));
        assertEquals("C", synced.getString("status"));
        assertFalse(records.hasOfflineRecords());
    }

    @Test
    public void recordsThatCannotBeSyncedStayAndAreCounted() {
        PerformanceDao records = studiedOffline();
        app.stop();
        settings.findViewById(R.id.uploadRecord_lyt).performClick();
        App.waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals("由于网络原因，网络恢复后同步学习记录。有1条学习记录未同步。", ShadowToast.getTextOfLatestToast());
        assertTrue(records.hasOfflineRecords());
    }

    @Test
    public void withNothingToSyncTheSettingsSaySo() {
        settings.findViewById(R.id.uploadRecord_lyt).performClick();
        Dialog told = ShadowDialog.getLatestDialog();
        assertTrue(App.texts(told.getWindow().getDecorView()).contains("没有需要同步的离线学习记录"));
        told.findViewById(R.id.ok_btn).performClick();
        assertFalse(told.isShowing());
    }

    @Test
    public void theMessageSoundIsKeptAndToldToTheMessageService() throws Exception {
        ToggleButton sound = settings.findViewById(R.id.setting_message_btn);
        assertFalse(sound.isChecked());
        sound.performClick();

        Intent told = shadowOf(settings).getNextStartedService();
        while (told != null && !told.hasExtra("messagesound")) { // after the main screen's start of the service
            told = shadowOf(settings).getNextStartedService();
        }
        assertEquals(MsgReceiver.class.getName(), told.getComponent().getClassName());
        assertEquals("1", told.getStringExtra("messagesound"));
        // as the system runs it: the service keeps the setting its notifications read
        Robolectric.buildService(MsgReceiver.class, told).create().startCommand(0, 1);
        assertEquals("1", app.context.getSharedPreferences("data", Context.MODE_PRIVATE).getString("messagesound", ""));

        // shown again as set
        myself.findViewById(R.id.info_aboutus_lyt).performClick();
        assertTrue(((ToggleButton) settings().findViewById(R.id.setting_message_btn)).isChecked());
    }
}
