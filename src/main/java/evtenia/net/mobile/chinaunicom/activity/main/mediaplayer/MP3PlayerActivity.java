/*
 * Plays a course's audio chapters through Mp3Service and reports listening progress. onCreate
 * reads the chapter and course extras, restores the saved stop position from PlayRecordDao, builds
 * the screen, registers broadcast receivers, starts the service only when it is not already
 * playing the same media, and then schedules ProgressTask every second. The service updates the
 * screen through broadcasts (lyric time and text, seek position, duration, pause state,
 * completion), and the activity sends it command intents that carry a "playerCMD" code. Study time
 * goes to the progress URL first, then to the download-progress URL, and finally into a local
 * offline record. playTime and timestamp are shared across these steps and zeroed after each
 * hand-off.
 */
package evtenia.net.mobile.chinaunicom.activity.main.mediaplayer;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;

import evtenia.net.proto.request.ProgressRecordProto.ProgressRecord;
import evtenia.net.proto.request.ProgressRecordProto.ProgressRecord.CourseMessageHolder;
import evtenia.net.proto.request.RecordRequest.RecordRequestMessage;
import evtenia.net.proto.mobile.message.request.SyncRequestProto.SyncRequest;
import evtenia.net.proto.mobile.message.response.CommonResponseProto;
import evtenia.net.proto.mls.message.response.RecordResponse;
import evtenia.net.mobile.chinaunicom.MlsApplication;
import evtenia.net.mobile.chinaunicom.R;
import evtenia.net.mobile.chinaunicom.ServerConfig;
import evtenia.net.mobile.chinaunicom.activity.BaseActivity;
import evtenia.net.mobile.chinaunicom.database.DbHelper;
import evtenia.net.mobile.chinaunicom.database.PerformanceDao;
import evtenia.net.mobile.chinaunicom.database.PlayRecordDao;
import evtenia.net.mobile.chinaunicom.model.chapter.Chapter;
import evtenia.net.mobile.chinaunicom.model.course.CourseInfo;
import evtenia.net.mobile.chinaunicom.model.user.User;
import evtenia.net.mobile.chinaunicom.media.LrcParser;
import evtenia.net.mobile.chinaunicom.media.Mp3Info;
import evtenia.net.mobile.chinaunicom.service.Mp3Service;
import evtenia.net.mobile.chinaunicom.utils.HttpRequest2;
import evtenia.net.mobile.chinaunicom.utils.LogUtil;
import evtenia.net.mobile.chinaunicom.utils.RequestCallback;
import evtenia.net.mobile.chinaunicom.utils.ToastUtil;
import evtenia.net.mobile.chinaunicom.utils.media.TimeFormatter;
import evtenia.net.mobile.chinaunicom.view.lrcview.LrcLine;
import evtenia.net.mobile.chinaunicom.view.lrcview.LrcView;
import evtenia.net.mobile.chinaunicom.view.lrcview.LrcViewContract.LrcLineListener;

public class MP3PlayerActivity extends BaseActivity {
    
    // 记录音乐播放进度的画面组件
    private TextView titleView;
    private LrcView lrcView;
    private TextView lrcTextView;
    private TextView currentPositionView;
    private TextView durationView;
    private SeekBar seekBar;

    private Button backButton;
    private ImageButton lastButton;
    private ImageButton pauseButton;
    private ImageButton nextButton;
    
    private BroadcastReceiver lrcMessageReceiver = null;
    private BroadcastReceiver lrcContentReceiver = null;
    private BroadcastReceiver seekInfoReceiver = null;
    private BroadcastReceiver secondaryProgressReceiver = null;
    private BroadcastReceiver durationReceiver = null;
    private BroadcastReceiver pauseReceiver = null;
    private BroadcastReceiver completionReceiver = null;
    /**
     * Static, so it outlives this instance; onCreate compares it with the service's current info
     * to decide whether playback must be restarted.
     */
    private static Mp3Info mediaInfo = null;
    /**
     * These final filters are always null, so ensureFilter builds a new filter with the given
     * action on every registration.
     */
    private final IntentFilter lrcMessageFilter = null;
    private final IntentFilter lrcContentFilter = null;

    private final IntentFilter seekInfoFilter = null;
    private final IntentFilter secondaryProgressFilter = null;
    private final IntentFilter durationFilter = null;
    private final IntentFilter pauseFilter = null;
    private final IntentFilter completionFilter = null;

    private String mp3Path;
    private String lrcPath;
    private long rcoId;
    private long chapterId;
    private long classroomId;
    private String tcId;
    private String header;
    private String extraValue;
    private String chapterTitle;
    /**
     * Position in milliseconds chosen by the user on the seek bar or the lyric view; it is sent
     * with command 5.
     */
    private int seekPosition = 0;
    private int duration = 0;
    /**
     * Resume point in milliseconds, read from PlayRecordDao per classroom and chapter and passed
     * to the service as seekBarStopPosition.
     */
    private int stopPosition = 0;
    /**
     * Index into chapterList of the chapter now playing; previous and next move it by one.
     */
    private int currentIndex = 0;
    private ArrayList<Chapter> chapterList = new ArrayList<Chapter>();
    private PlayRecordDao progressDao;
    private PerformanceDao offlineRecordDao;
    int playTime = 0;// 该课程播放的总时长
    private Timer progressTimer = null;
    private TimerTask progressTask = null;
    boolean playCompleted = false;
    /**
     * Seconds, not milliseconds: dispatchKeyEvent sets it from the seek bar progress divided by
     * 1000.
     */
    private int timestamp;// 最后一帧
    private Long lastBackPressTime;// 返回键最后一次点击时间
    private int backPressCount;// 点击返回的次数
    private MlsApplication mlsApp;
    /**
     * True between onResume and onPause; CompletionReceiver uses it to decide whether to close the
     * screen after the last chapter.
     */
    private boolean resumed;

    /**
     * Every command to Mp3Service goes through this intent; codes used here are 1 with the full
     * chapter extras, 3 from the pause button and 5 with a seek position.
     */
    private Intent buildCommandIntent(int command) {
        Intent intent = new Intent(MP3PlayerActivity.this, Mp3Service.class);
        intent.putExtra("playerCMD", command);
        return intent;
    }

    private void bindViews() {
        titleView = (TextView) findViewById(R.id.title);
        lrcView = (LrcView) findViewById(R.id.lrcView);
        lrcTextView = (TextView) findViewById(R.id.lrcTextView);
        currentPositionView = (TextView) findViewById(R.id.currentPositionTextView);
        durationView = (TextView) findViewById(R.id.durationTextView);

        backButton = (Button) findViewById(R.id.mp3_back_btn);
        lastButton = (ImageButton) findViewById(R.id.last);
        pauseButton = (ImageButton) findViewById(R.id.pause);
        nextButton = (ImageButton) findViewById(R.id.next);

        seekBar = (SeekBar) findViewById(R.id.seekBar);
        // Listeners are attached after every view is looked up, because the handlers touch other
        // views such as pauseButton and currentPositionView.
        backButton.setOnClickListener(new BackClickListener());
        lastButton.setOnClickListener(new PrevClickListener());
        pauseButton.setOnClickListener(new PauseClickListener());
        nextButton.setOnClickListener(new NextClickListener());

        lrcView.setListener(new LrcSeekListener());
        seekBar.setOnSeekBarChangeListener(new SeekBarListener());
    }

    /**
     * Points mp3Path, lrcPath, chapterId, stopPosition and mediaInfo at chapterList[index];
     * callers then refresh the display and restart the service with these values.
     */
    private void loadChapter(int index) {
        // 获取指定章节的播放地址、歌词地址和上次停止的位置
        if (MlsApplication.debugMode) {
            mp3Path = chapterList.get(index).getSavePath();
        } else {
            mp3Path = chapterList.get(index).getUrl();
        }
        // The lyric file is assumed to sit beside the audio under the same name, for example
        // "c1/part.mp3" gives "c1/part.lrc"; String.replace swaps every ".mp3", and a path without
        // it is kept unchanged.
        lrcPath = mp3Path.replace(".mp3", ".lrc");
        chapterId = chapterList.get(index).getChapterId();
        // The resume point is looked up again for the new chapter, so each chapter continues from
        // its own saved position.
        stopPosition = progressDao.getPlayTime(classroomId, chapterId);
        mediaInfo = new Mp3Info();
        mediaInfo.setTitle(chapterList.get(index).getTitle());
        mediaInfo.setCoverPath(lrcPath);
    }

    /**
     * Sends a RecordRequestMessage for the given chapter; if the server rejects it or the request
     * fails, StudyProgressCallback retries through submitDownloadProgress.
     */
    private void submitStudyTime(int playTime, int timestamp, long chapterId) {
        // 向服务端提交学习进度
        try {
            LogUtil.logInfo("submittime::" + playTime + "timestamp::" + timestamp + "chapterid::" + chapterId);
            RecordRequestMessage.Builder recordBuilder = RecordRequestMessage.newBuilder();
            recordBuilder.setClassroomId(classroomId);
            recordBuilder.setChapterId(chapterId);
            recordBuilder.setPlayTime(playTime);
            recordBuilder.setTimestamp(timestamp);
            // tcId arrives as a string extra; a value that is not a number throws here, the catch
            // below ends the method, and nothing is sent.
            recordBuilder.setTcId(Integer.parseInt(tcId));
            RecordRequestMessage recordRequest = recordBuilder.build();
            HttpRequest2 httpRequest = new HttpRequest2(ServerConfig.updateProgressUrl, null);
            httpRequest.setBody(recordRequest.toByteArray());
            // The callback keeps its own copies of the three values, so the fallback can still
            // report them after the shared fields are reset on the next line.
            httpRequest.setCallback(new StudyProgressCallback(playTime, timestamp, chapterId));
            // Zeroing playTime and timestamp before the asynchronous send keeps the same seconds
            // from being submitted twice by a later previous, next or back action.
            resetPlayState();
            httpRequest.executeAsync(MP3PlayerActivity.this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Finds the position of the chapter from the launch intent; when no chapter matches,
     * currentIndex keeps its value, which is 0 at start.
     */
    private void findChapterIndex() {
        for (int i = 0; i < chapterList.size(); i++) {
            if (chapterList.get(i).getChapterId() == chapterId) {
                currentIndex = i;
                break;
            }
        }
    }

    /**
     * Second step of the fallback chain: wraps a single progress item with status "D" in a
     * SyncRequest and posts it with two retries spaced 1000 ms apart.
     */
    private void submitDownloadProgress(int playTime, int timestamp, long chapterId) {
        // 向服务端提交下载课程的进度
        try {
            // Without the application object there is no current user, so nothing is sent and no
            // offline record is written either.
            if (mlsApp != null) {
                User downloadTask = mlsApp.getCurrentUser();
                LogUtil.logInfo("submitdownprogress::" + playTime + "timestamp::" + timestamp + "ChapterId::" + chapterId);
                List<ProgressRecord> records = new ArrayList<ProgressRecord>();
                List<CourseMessageHolder> items = new ArrayList<CourseMessageHolder>();
                CourseMessageHolder.Builder itemBuilder = CourseMessageHolder.newBuilder();
                itemBuilder.setChapterId(chapterId);
                itemBuilder.setTime(playTime);
                itemBuilder.setTimestamp(timestamp);
                itemBuilder.setType(1);
                // A fresh random UUID per submission tags each progress item separately.
                itemBuilder.setUuid(UUID.randomUUID().toString());
                itemBuilder.setStatus("D");
                items.add(itemBuilder.build());
                ProgressRecord.Builder courseListBuilder = ProgressRecord.newBuilder();
                courseListBuilder.addAllUpdProgress(items);
                courseListBuilder.setClassroomid(classroomId);
                courseListBuilder.setTcId(Long.valueOf(tcId));
                records.add(courseListBuilder.build());
                SyncRequest.Builder syncRequestBuilder = SyncRequest.newBuilder();
                syncRequestBuilder.addAllProgressRecords(records);
                syncRequestBuilder.setDownloadedSize(downloadTask.getSiteId());
                syncRequestBuilder.setTotalSize(downloadTask.getUserId());
                SyncRequest syncRequest = syncRequestBuilder.build();
                HttpRequest2 httpRequest = new HttpRequest2(ServerConfig.updateDownProgressUrl, null);
                httpRequest.setBody(syncRequest.toByteArray());
                httpRequest.setRetryPolicy(2, 1000);
                httpRequest.setCallback(new DownloadProgressCallback(playTime, timestamp, chapterId));
                httpRequest.runAsync();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Last network step: any failure stores the values with saveOfflineProgress so they can be
     * sent after the next online login.
     */
    private class DownloadProgressCallback implements RequestCallback {

        private final int playTime;
        private final int timestamp;
        private final long chapterId;

        public DownloadProgressCallback(int playTime, int timestamp, long chapterId) {
            this.playTime = playTime;
            this.timestamp = timestamp;
            this.chapterId = chapterId;
        }

        @Override
        public void onFinish(byte[] result) {
            // A null body is ignored, and in that case neither a reset nor an offline save
            // happens.
            if (null != result) {
                try {
                    CommonResponseProto.CommonResponse response = CommonResponseProto.CommonResponse.parseFrom(result);
                    // A header code of 1 counts as success; any other code, or a body that cannot
                    // be parsed, moves the record to local storage.
                    if (response.getHeader().getCode() == 1) {
                        ToastUtil.postToast("学习进度更新成功", 1);
                        LogUtil.logInfo("updatedownprogress-----succuss");
                        resetPlayState();
                    } else {
                        saveOfflineProgress(playTime, timestamp, chapterId);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    saveOfflineProgress(playTime, timestamp, chapterId);
                }
            }
        }

        @Override
        public void onError() {
            // 保存离线状态
            saveOfflineProgress(playTime, timestamp, chapterId);
        }

        @Override
        public void onCancel() {

        }
    }

    /**
     * First network step: a non-success code, a parse exception or a request error all pass the
     * same values on to submitDownloadProgress.
     */
    private class StudyProgressCallback implements RequestCallback {

        private final int playTime;
        private final int timestamp;
        private final long chapterId;

        public StudyProgressCallback(int playTime, int timestamp, long chapterId) {
            this.playTime = playTime;
            this.timestamp = timestamp;
            this.chapterId = chapterId;
        }

        @Override
        public void onFinish(byte[] result) {
            try {
                RecordResponse.UpdateResult response = RecordResponse.UpdateResult.parseFrom(result);
                if (response.getHeader().getCode() == 1) {
                    ToastUtil.postToast("学习进度更新成功", 1);
                    LogUtil.logInfo("updateprogress-----succuss");
                    resetPlayState();
                } else {
                    // 如果提交学习进度服务器出错，提交下载记录
                    submitDownloadProgress(playTime, timestamp, chapterId);
                }
            } catch (Exception e) {
                // 保存失败就提交下载记录
                submitDownloadProgress(playTime, timestamp, chapterId);
            }
        }

        @Override
        public void onError() {
            // 请求失败就提交下载记录
            submitDownloadProgress(playTime, timestamp, chapterId);
        }

        @Override
        public void onCancel() {

        }
    }

    /**
     * These three receivers live from onCreate to onDestroy, so lyric updates and completion are
     * still handled while the activity is paused.
     */
    private void registerReceivers() {
        // 歌词同步接收组件
        lrcMessageReceiver = new LrcMessageReceiver();
        registerReceiver(lrcMessageReceiver, ensureFilter(lrcMessageFilter,
                "Intent.ACTION_LRCMESSAGE"));
        // 显示歌词文件接收组件
        lrcContentReceiver = new LrcContentReceiver();
        registerReceiver(lrcContentReceiver, ensureFilter(lrcContentFilter,
                "Intent.ACTION_LRCCONTENT"));
        completionReceiver = new CompletionReceiver();
        registerReceiver(completionReceiver, ensureFilter(completionFilter,
                "Intent.ACTION_COMPLETE_PLAY"));
    }

    /**
     * Returns the given filter unchanged when present; otherwise it builds a new one holding only
     * the given action.
     */
    private IntentFilter ensureFilter(IntentFilter filter, String action) {
        if (filter == null) {
            filter = new IntentFilter();
            filter.addAction(action);
        }
        return filter;
    }
    /**
     * Clears the counters that a submission has taken over; callers do this after handing the
     * values to a request or to the offline store.
     */
    private void resetPlayState(){
        this.playTime = 0;
        this.timestamp = 0;
    }
    /**
     * Must match registerReceivers one for one; it runs in onDestroy.
     */
    private void unregisterReceivers() {
        unregisterReceiver(lrcMessageReceiver);
        unregisterReceiver(lrcContentReceiver);
        unregisterReceiver(completionReceiver);
    }

    /**
     * The seek bar range uses the last known duration in milliseconds; after a chapter change it
     * still holds the previous value until DurationReceiver delivers a new one.
     */
    private void refreshDisplay() {
        titleView.setText(mediaInfo.getTitle());
        currentPositionView.setText(TimeFormatter.formatDuration(0L));
        durationView.setText(TimeFormatter.formatDuration(duration));
        seekBar.setMax(duration);
    }
    
    /**
     * Sends command 1 with everything the service needs to play the current chapter, including
     * stopPosition so playback can resume mid-chapter.
     */
    private void startPlayService() {
        Intent intent = buildCommandIntent(1);
        intent.putExtra("mp3Info", mediaInfo);
        intent.putExtra("mp3Path", mp3Path);
        intent.putExtra("mp3LrcPath", lrcPath);
        intent.putExtra("seekBarStopPosition", stopPosition);
        intent.putExtra("mp3Rcoid", rcoId);
        intent.putExtra("mp3Cid", chapterId);
        intent.putExtra("mp3Header", header);
        intent.putExtra("mp3Value", extraValue);
        startService(intent);
    }
    
    /**
     * At the first chapter it returns before submitting anything, so the counted time stays in
     * playTime for a later submission.
     */
    private void playPrevious(){
        pauseButton.setBackgroundResource(R.drawable.mp3_pause_button);
        if(chapterList.get(currentIndex)!=null&&currentIndex==0){
            return;
        }
        currentIndex--;
        // Time is submitted under the chapterId field, which still names the chapter being left
        // because loadChapter has not run yet.
        if(this.playTime!=0){
            submitStudyTime(this.playTime, this.timestamp, chapterId);
        }
        loadChapter(currentIndex);
        refreshDisplay();
        startPlayService();
    }

    
    /**
     * Unlike playPrevious, time is submitted before the boundary check, so pressing next on the
     * last chapter reports it and then stays put.
     */
    private void playNext(){
        pauseButton.setBackgroundResource(R.drawable.mp3_pause_button);
        if(this.playTime!=0){
            submitStudyTime(this.playTime, this.timestamp, chapterList.get(currentIndex).getChapterId());
        }
        if(chapterList.get(currentIndex)!=null&&currentIndex==chapterList.size()-1){
            return;
        }
        currentIndex++;
        loadChapter(currentIndex);
        refreshDisplay();
        startPlayService();
    }

    
    
    /**
     * Schedules ProgressTask at once and then every 1000 ms; both objects are rebuilt after
     * stopProgressTimer nulls them, because a cancelled Timer or TimerTask cannot be scheduled
     * again.
     */
    private void startProgressTimer() {
        if (progressTimer == null) {
            progressTimer = new Timer();
        }
        if (progressTask == null) {
            progressTask = new ProgressTask(MP3PlayerActivity.this);
        }
        if (progressTimer != null && progressTask != null) {
            progressTimer.schedule(progressTask, 0, 1000);
        }
    }
    
    /**
     * Cancels and drops the timer and task so that a later start creates fresh ones, and clears
     * playTime.
     */
    private void stopProgressTimer() {
        if (progressTimer != null) {
            progressTimer.cancel();
            progressTimer = null;
        }
        if (progressTask != null) {
            progressTask.cancel();
            progressTask = null;
        }
        playTime = 0;
    }
    /**
     * 播放结束要提供的数据
     * */
    private void finishPlayback(){
        long currentTime = System.currentTimeMillis();
        progressDao.savePlayTimeAndUpdate(classroomId, chapterId, 0, currentTime);
        if (playTime != 0) {
            // This goes straight to the download-progress request instead of starting with
            // submitStudyTime.
            submitDownloadProgress(playTime, timestamp, chapterList.get(currentIndex).getChapterId());
        }
        // 返回数据
        Intent intent = new Intent();
        intent.putExtra("chapterId", chapterId);
        setResult(1, intent);
        stopPlayback();
        mlsApp.getCommonUtils().popActivity(MP3PlayerActivity.this);
    }
    
    /**
     * 记录进度条停下的时候进度的当前值
     * */
    private void saveSeekPosition(){
        stopPosition = seekBar.getProgress();
        progressDao.savePlayTime(classroomId,chapterId,stopPosition);
    }
    /**
     * Stopping the service before the timer means the activity no longer counts time for audio
     * that has ended.
     */
    public void stopPlayback() {
        stopService(new Intent(this, Mp3Service.class));
        stopProgressTimer();
    }
    /**
     * Zero playTime is skipped, so there is no empty record; a zero timestamp is stored as -1, for
     * example (30, 0, id) is saved with timestamp -1.
     */
    public void saveOfflineProgress(int playTime, int timestamp, long chapterId) {
        // 保存离线状态
        if (playTime != 0) {
            ToastUtil.postToast("学习记录保存在本地数据库，下次在线登录成功后，数据提交到服务器。", 1);
            LogUtil.logInfo("updateOfflineVideoProgress" + playTime + "timestamp::" + timestamp + "courseId::"
                    + classroomId + "chapterid::" + chapterId);
            CourseInfo info = new CourseInfo();
            info.setCourseId(classroomId);
            info.setChapterId(chapterId);
            info.setClassroomId(tcId);
            info.setTime(playTime);
            info.setTimestamp(timestamp == 0 ? -1 : timestamp);
            offlineRecordDao.saveOfflineRecord(info);
            resetPlayState();
        }
    }
    
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Back events are consumed here and never reach super, so the default finish does not
        // happen; every other key goes to the normal dispatch.
        boolean result = false;
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            if (seekBar != null) {
                // Example: progress 65432 ms gives timestamp 65; under one second it gives 0 and
                // no result intent is set.
                timestamp = seekBar.getProgress() / 1000;// 毫秒变秒
                if (timestamp != 0) {
                    // 返回并提交数据
                    Intent intent = new Intent();
                    intent.putExtra("timestamp", timestamp);
                    intent.putExtra("time", playTime);
                    intent.putExtra("isVideo", true);
                    intent.putExtra("chapterId", chapterId);
                    setResult(1, intent);
                }
            }
            // Only the first down event of a press is counted; key-up and repeated events are
            // consumed without action.
            if (event.getAction() == KeyEvent.ACTION_DOWN && event.getRepeatCount() == 0) {
                backPressCount++;
                // Double press to exit: a press at 0 ms sets the count to 1 and shows a toast, and
                // a second press at 3000 ms, within 4000, exits. The count check comes first, so
                // the Long time is never unboxed before it is set.
                if (backPressCount == 2 && System.currentTimeMillis() - lastBackPressTime <= 4000) {
                    long currentTime = System.currentTimeMillis();
                    progressDao.savePlayTimeAndUpdate(classroomId, chapterId, 0, currentTime);
                    submitStudyTime(playTime, timestamp, chapterId);
                    // The position is saved before stopPlayback, while the seek bar still shows
                    // the last progress.
                    saveSeekPosition();
                    stopPlayback();
                    mlsApp.getCommonUtils().popActivity(MP3PlayerActivity.this);
                } else {
                    // A late second press, such as one at 5000 ms, starts a new window: the count
                    // goes back to 1 and the time to now.
                    backPressCount = 1;
                    lastBackPressTime = System.currentTimeMillis();
                    result = true;
                    Toast.makeText(this, R.string.click_again_exit, Toast.LENGTH_SHORT).show();
                }
            } else {
                result = true;
            }
        } else {
            result = super.dispatchKeyEvent(event);
        }
        return result;
    }

    @Override
    public void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_mp3_player);

        Bundle bundle = getIntent().getExtras();
        // Without extras the path fields stay null, and the following setup steps, which rely on
        // chapterList and the ids, run with the default values.
        if (bundle != null) {
            mp3Path = bundle.getString("path");
            lrcPath = mp3Path.replace(".mp3", ".lrc");
            rcoId = bundle.getLong("rcoid");
            chapterId = bundle.getLong("cid");
            classroomId = bundle.getLong("classroomid");
            tcId = bundle.getString("tcid");
            header = bundle.getString("header");
            extraValue = bundle.getString("value");
            chapterTitle = bundle.getString("chaTitle");
            chapterList = (ArrayList<Chapter>) bundle.getSerializable("rootList");

        }
        mlsApp = (MlsApplication) getApplication();
        progressDao = new PlayRecordDao(DbHelper.getInstance(MP3PlayerActivity.this), mlsApp);
        offlineRecordDao = new PerformanceDao(DbHelper.getInstance(mlsApp), mlsApp);
        mediaInfo = new Mp3Info();
        mediaInfo.setTitle(chapterTitle);
        mediaInfo.setCoverPath(lrcPath);
        // Reads the saved position for the launched chapter so the service can resume from it.
        stopPosition = progressDao.getPlayTime(classroomId, chapterId);
        // bind views
        bindViews();
        // find current chapter index
        findChapterIndex();
        // refresh ui display
        refreshDisplay();
        // register broadcast receivers
        registerReceivers();
        // Playback is restarted only when the service is idle or holds different media, so
        // reopening the screen for the audio already playing keeps it running.
        if ((!Mp3Service.isPlaying()) || (!Mp3Service.getCurrentInfo().equals(mediaInfo))) {
            startPlayService();
        }
        startProgressTimer();
    }

    /**
     * Event of the broadcast receiver to lrc message.
     */
    class LrcMessageReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Moves the lyric view to the time in milliseconds broadcast by the service; when the
            // extra is missing it goes to 0.
            long currentTime = intent.getLongExtra("lrcMessage", 0);
            lrcView.seekLrcToTime(currentTime);
        }
    };

    /**
     * Event of the broadcast receiver to lrc content.
     */
    class LrcContentReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String lrcContent = intent.getStringExtra("lrcContent");
            // The service sends the "not found" resource text when there are no lyrics; the view
            // is then replaced by that message instead of parsing it.
            if (lrcContent.equals(getResources().getString(R.string.lrc_not_found))) {
                lrcTextView.setText(R.string.lrc_not_found);
                lrcTextView.setVisibility(View.VISIBLE);
                lrcView.setVisibility(View.GONE);
            } else {
                LrcParser parser = new LrcParser();
                List<LrcLine> lineList = parser.parse(lrcContent);
                lrcView.setLrc(lineList);
            }
        }
    };

    /**
     * Event of the broadcast receiver to pause button.
     */
    class PauseButtonReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // 0 shows the play icon, 1 the pause icon; any other value, including the missing
            // default -1, leaves the button unchanged.
            int cmd = intent.getIntExtra("pauseButtonCMD", -1);
            if (0 == cmd) {
                pauseButton.setBackgroundResource(R.drawable.mp3_play_button);
            } else if (1 == cmd) {
                pauseButton.setBackgroundResource(R.drawable.mp3_pause_button);
            }
        }
    };

    /**
     * Event of the broadcast receiver to seekbar information.
     */
    class SeekInfoReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Updates both the bar and the time label with the service's position in milliseconds.
            int currentPosition = intent.getIntExtra("seekBarCurrentPosition", 0);
            seekBar.setProgress(currentPosition);
            currentPositionView.setText(TimeFormatter.formatDuration(currentPosition));
        }
    };

    /**
     * Event of the broadcast receiver to seekbar duration.
     */
    class DurationReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            int seekBarDuration = intent.getIntExtra("seekBarDuration", 0);
            // Keeps the duration in the field too, so a later refreshDisplay uses it for the seek
            // bar maximum.
            duration = seekBarDuration;
            seekBar.setMax(seekBarDuration);
            durationView.setText(TimeFormatter.formatDuration(seekBarDuration));
        }
    };

    /**
     * Event of the broadcast receiver to seekbar secondary progress.
     */
    class SecondaryProgressReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            int seekBarSecondaryPosition = intent.getIntExtra("seekBarSecondaryPosition", 0);
            seekBar.setSecondaryProgress(seekBarSecondaryPosition);
        }
    };
    
    class CompletionReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The saved resume point is removed, so a finished chapter starts from the beginning
            // next time.
            progressDao.deletePlayRecord(classroomId, chapterId);
            if(currentIndex==(chapterList.size()-1)){
                // At the last chapter while the screen is in the background, it only shows the
                // play icon and sets playCompleted; when visible, it closes through
                // finishPlayback.
                if(!resumed){
                    pauseButton.setBackgroundResource(R.drawable.mp3_play_button);
                    playCompleted = true;
                    return;
                }
                finishPlayback();
            }else{
                playNext();                
            }
        }
    };

    /**
     * Sets a result holding the chapter id under "lastChpaterId"; finishPlayback then sets its own
     * result with "chapterId", and saveSeekPosition stores the bar position after that.
     */
    class BackClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            Intent intent = new Intent();
            intent.putExtra("lastChpaterId",chapterId);
            setResult(1, intent);
            finishPlayback();
            saveSeekPosition();
        }
    };

    class SeekBarListener implements SeekBar.OnSeekBarChangeListener {

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {

        }

        /**
         * Only the final position of a drag is acted on: the label and lyrics jump to it and
         * command 5 asks the service to seek there.
         */
        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            seekPosition = seekBar.getProgress();
            currentPositionView.setText(TimeFormatter.formatDuration(seekPosition));
            lrcView.seekLrcToTime(seekPosition);

            Intent intent = buildCommandIntent(5);
            intent.putExtra("seekBarStopPosition", seekPosition);
            startService(intent);
        }

    };

    class LrcSeekListener implements LrcLineListener {
        @Override
        public void onLineSelected(int position, LrcLine line) {
            // A tapped lyric line gives its time in milliseconds, cast to int, which becomes the
            // seek target for the bar, the label and command 5.
            seekPosition = (int) line.time;
            seekBar.setProgress(seekPosition);
            currentPositionView.setText(TimeFormatter.formatDuration(seekPosition));

            Intent intent = buildCommandIntent(5);
            intent.putExtra("seekBarStopPosition", seekPosition);
            startService(intent);
        }
    }

    class PrevClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            playPrevious();
        }

    }

    class PauseClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // The icon and flag are chosen from the service state before the toggle is sent, so
            // pausing shows the play icon and resuming shows the pause icon.
            if (Mp3Service.isPlaying()) {
                pauseButton.setBackgroundResource(R.drawable.mp3_play_button);
                playCompleted= true;
            } else {
                pauseButton.setBackgroundResource(R.drawable.mp3_pause_button);
                playCompleted = false;
            }
            Intent intent = buildCommandIntent(3);
            startService(intent);
        }
    }

    class NextClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
           playNext();
        }

    }

    @Override
    protected void onDestroy() {
        LogUtil.logDebug("onDestroy");
        // Undoes registerReceivers and stops the timer; the service is stopped only through
        // stopPlayback.
        unregisterReceivers();
        stopProgressTimer();
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        resumed = false;
        // The four receivers registered in onResume are unregistered here, so position, duration
        // and pause updates are not processed while the screen is hidden.
        unregisterReceiver(seekInfoReceiver);
        unregisterReceiver(secondaryProgressReceiver);
        unregisterReceiver(durationReceiver);
        unregisterReceiver(pauseReceiver);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // New receiver objects are made on every resume, which pairs each registration with the
        // unregistration in the following onPause.
        resumed = true;
        seekInfoReceiver = new SeekInfoReceiver();
        registerReceiver(seekInfoReceiver, ensureFilter(seekInfoFilter, "Intent.ACTION_SEEKBAR_INFO"));
        secondaryProgressReceiver = new SecondaryProgressReceiver();
        registerReceiver(secondaryProgressReceiver, ensureFilter(secondaryProgressFilter,
                "Intent.ACTION_SEEKBAR_SECONDARY_INFO"));
        durationReceiver = new DurationReceiver();
        registerReceiver(durationReceiver, ensureFilter(durationFilter, "Intent.ACTION_SEEKBAR_DURATION"));
        pauseReceiver = new PauseButtonReceiver();
        registerReceiver(pauseReceiver, ensureFilter(pauseFilter, "Intent.ACTION_PAUSEBUTTON_CMD"));
        // The screen is kept on only when the service reports play mode 0.
        if (Mp3Service.getPlayMode() == 0) {
            this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
    }
}
