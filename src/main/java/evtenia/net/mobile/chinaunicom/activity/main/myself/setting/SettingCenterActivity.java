/*
 * Settings screen with three actions: a message-sound toggle, clearing cached files and uploading
 * offline learning records. onCreate loads the "data" preferences and builds the PerformanceDao
 * before initViews, because the toggle's first state comes from the stored "messagesound" value.
 * Clearing goes through a confirm dialog, then ClearCacheTask. Uploading reads offline courses and
 * their records from the DAO, packs them into a SyncRequest protobuf and posts it; UploadCallback
 * and SyncHandler report the outcome. Dialogs are built on getParent(), the activity hosting this
 * screen.
 */
package evtenia.net.mobile.chinaunicom.activity.main.myself.setting;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;
import android.widget.ToggleButton;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import evtenia.net.mobile.chinaunicom.MlsApplication;
import evtenia.net.mobile.chinaunicom.R;
import evtenia.net.mobile.chinaunicom.ServerConfig;
import evtenia.net.mobile.chinaunicom.activity.BaseActivity;
import evtenia.net.mobile.chinaunicom.activity.main.base.widget.RoundCornerDialog;
import evtenia.net.mobile.chinaunicom.database.PerformanceDao;
import evtenia.net.mobile.chinaunicom.database.DbHelper;
import evtenia.net.mobile.chinaunicom.model.user.User;
import evtenia.net.mobile.chinaunicom.model.course.CourseInfo;
import evtenia.net.mobile.chinaunicom.utils.HttpRequest2;
import evtenia.net.proto.request.ProgressRecordProto.ProgressRecord;
import evtenia.net.proto.mobile.message.request.SyncRequestProto.SyncRequest;

/**
 * 设置界面
 */
public class SettingCenterActivity extends BaseActivity implements View.OnClickListener {
    MlsApplication app;
    private RelativeLayout clearCacheLayout;
    private RelativeLayout uploadRecordLayout;
    private RelativeLayout messageRemindLayout;//消息提醒
    private ToggleButton messageToggle;//声音提醒
    /**
     * DAO for offline learning progress, used by onClick and uploadLearningRecords, and by
     * UploadCallback, which resets it after a successful upload.
     */
    PerformanceDao cacheManager;
    SharedPreferences preferences = null;
    private String messageSound = null;
    /**
     * Courses found at the last upload attempt, cleared and refilled each time; SyncHandler shows
     * its size when the upload fails.
     */
    List<CourseInfo> unsyncedRecords = new ArrayList<CourseInfo>();
    /**
     * Created with the activity on the main thread; UploadCallback sends it code 2 for success and
     * code 3 for errors.
     */
    final Handler handler = new SyncHandler(SettingCenterActivity.this);


    /**
     * Code 0 reports missing files and code 1 reports cleared data; any other code shows nothing.
     */
    final void showCacheResult(final int result) {
        switch (result) {
            case 0:
                Toast.makeText(getApplicationContext(), "文件或文件夹不存在", Toast.LENGTH_LONG).show();
                break;
            case 1:
                Toast.makeText(getApplicationContext(), "本地数据已清空！", Toast.LENGTH_LONG).show();
                break;
        }
    }

    private void initViews() {
        clearCacheLayout = (RelativeLayout) findViewById(R.id.setting_delete_cache);
        uploadRecordLayout = (RelativeLayout) findViewById(R.id.uploadRecord_lyt);
        messageRemindLayout = (RelativeLayout) findViewById(R.id.setting_message_remind);

        messageToggle = (ToggleButton) findViewById(R.id.setting_message_btn);
        // Only the exact value "1" turns the toggle on; the empty default read in onCreate leaves
        // it off.
        if (messageSound != null && messageSound.equals("1")) {
            messageToggle.setChecked(true);
        }

        // The listener is attached after setChecked, so setting the first state does not fire it
        // and does not start the service.
        messageToggle.setOnCheckedChangeListener(new MessageSoundListener(SettingCenterActivity.this));

        clearCacheLayout.setOnClickListener(this);
        uploadRecordLayout.setOnClickListener(this);
        // onClick has no case for this row's id, so a tap on the row itself does nothing.
        messageRemindLayout.setOnClickListener(this);
    }

    private void showClearCacheDialog() {
        // The dialog uses the parent activity as its context.
        final RoundCornerDialog roundCornerDialog = new RoundCornerDialog(getParent(), R.layout.settingcenter_clearcache_layout);
        roundCornerDialog.setButtonClickListener(R.id.ok_btn, new ClearCacheOkListener(SettingCenterActivity.this, roundCornerDialog));
        roundCornerDialog.setButtonClickListener(R.id.cancel_btn, new DialogCancelListener(SettingCenterActivity.this, roundCornerDialog));
        roundCornerDialog.show();
    }

    private void showNoUploadDialog() {
        final RoundCornerDialog roundCornerDialog = new RoundCornerDialog(getParent(), R.layout.settingcenter_noupload_layout);
        roundCornerDialog.setButtonClickListener(R.id.ok_btn, new NoUploadOkListener(SettingCenterActivity.this, roundCornerDialog));
        roundCornerDialog.show();
    }


    /**
     * 清理缓存
     */
    final void clearCache() {
        final File cache = new File(Environment.getExternalStorageDirectory().getPath() + "/UnicomMobileLearning/cache/");
        final File temp = new File(Environment.getExternalStorageDirectory().getPath() + "/UnicomMobileLearning/download/temp/");
        // With neither folder present, the cleared toast shows at once and no task starts; if
        // either exists, the task deletes both paths.
        if (!cache.exists() && !temp.exists())
            showCacheResult(1);
        else
            new ClearCacheTask(SettingCenterActivity.this, cache, temp).execute();
    }


    /**
     * 上传离线学习记录
     */
    public void uploadLearningRecords() {
        try {
            final User user = app.getCurrentUser();
            final PerformanceDao pd = cacheManager;
            final List<CourseInfo> courses = pd.getOfflineCourses();
            unsyncedRecords.clear();
            unsyncedRecords.addAll(courses);
            final List<ProgressRecord> list = new ArrayList<ProgressRecord>();
            // Each offline course becomes one ProgressRecord that holds one CourseMessageHolder
            // per offline record of that course.
            for (CourseInfo course : courses) {
                final List<ProgressRecord.CourseMessageHolder> items = new ArrayList<ProgressRecord.CourseMessageHolder>();
                for (CourseInfo courseInfo : pd.getOfflineRecords(course.getCourseId())) {
                    final ProgressRecord.CourseMessageHolder.Builder builder = ProgressRecord.CourseMessageHolder.newBuilder();
                    builder.setChapterId(courseInfo.getChapterId());
                    builder.setTimestamp(courseInfo.getTimestamp());
                    builder.setLtimes(courseInfo.getOfflineTimes());
                    builder.setTime(courseInfo.getTime());
                    // A record with no status is sent as "D".
                    if (courseInfo.getStatus() != null) {
                        builder.setStatus(courseInfo.getStatus());
                    } else {
                        builder.setStatus("D");
                    }
                    items.add(builder.build());
                }
                final ProgressRecord.Builder builder = ProgressRecord.newBuilder();
                builder.addAllUpdProgress(items);
                builder.setCourseId(course.getCourseId());
                // The course's classroom id is converted to a long for the tcId field.
                builder.setTcId(Long.valueOf(course.getClassroomId()).longValue());
                list.add(builder.build());
            }
            final SyncRequest.Builder builder = SyncRequest.newBuilder();
            builder.addAllProgressRecords(list);
            // The user's site id goes in the downloadedSize field and the user id in the totalSize
            // field of the request.
            builder.setDownloadedSize(user.getSiteId());
            builder.setTotalSize(user.getUserId());
            final SyncRequest syncRequest = builder.build();
            // The request body is the serialized SyncRequest; the result arrives through
            // UploadCallback.
            HttpRequest2 request2 = new HttpRequest2(ServerConfig.updateDownProgressUrl, null);
            request2.setBody(syncRequest.toByteArray());
            request2.setCallback(new UploadCallback(SettingCenterActivity.this));
            request2.runAsync();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public void onClick(final View v) {
        switch (v.getId()) {
            case R.id.uploadRecord_lyt:
                // Uploads only when the DAO reports offline records; otherwise the no-records
                // dialog is shown.
                if (cacheManager.hasOfflineRecords())
                    uploadLearningRecords();
                else
                    showNoUploadDialog();
                break;
            case R.id.setting_delete_cache:
                showClearCacheDialog();
                break;
        }
    }

    /**
     * 初始化数据
     */
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting_center);
        app = (MlsApplication) getApplication();
        preferences = getSharedPreferences("data", MODE_PRIVATE);
        // Falls back to an empty string when the key was never stored, which leaves the toggle
        // off.
        messageSound = preferences.getString("messagesound", "");
        // Must exist before any click, since onClick calls hasOfflineRecords on it.
        cacheManager = new PerformanceDao(DbHelper.getInstance(this.getApplicationContext()), app);
        initViews();
    }
}
