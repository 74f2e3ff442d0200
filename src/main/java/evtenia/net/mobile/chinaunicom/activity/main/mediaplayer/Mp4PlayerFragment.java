/*
 * Plays a course's video chapters inside the course detail screen and tracks how long the learner
 * watches. Online chapters stream straight from their URL, and saved chapters are fed to the
 * player through a loopback proxy server. The host activity drives the fragment through
 * onDataTransfer, which loads the chapter list, switches chapters, or hands document and audio
 * chapters to other activities. Daemon Timer tasks post numbered messages to handlers to refresh
 * progress, hide panels and count play seconds, and swipes on the video area seek or change volume
 * or brightness. Watched seconds are clamped, then sent to the server as a protobuf record or kept
 * in local tables when offline or when the upload fails.
 */
package evtenia.net.mobile.chinaunicom.activity.main.mediaplayer;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;
import java.util.Timer;
import java.util.TimerTask;

import com.lidroid.xutils.BitmapUtils;

import evtenia.net.proto.request.RecordRequest;
import evtenia.net.proto.mls.message.response.RecordResponse;
import evtenia.net.proto.mobile.message.response.ResponseHeaderProto;
import evtenia.net.mobile.chinaunicom.MlsApplication;
import evtenia.net.mobile.chinaunicom.R;
import evtenia.net.mobile.chinaunicom.ServerConfig;
import evtenia.net.mobile.chinaunicom.activity.main.NewWebViewActivity;
import evtenia.net.mobile.chinaunicom.activity.main.learn.CourseDetailActivity;
import evtenia.net.mobile.chinaunicom.activity.main.learn.detailfragment.adapter.ChapterController;
import evtenia.net.mobile.chinaunicom.activity.main.learn.detailfragment.callback.DataTransferListener;
import evtenia.net.mobile.chinaunicom.activity.main.mediaplayer.adapter.EpisodeListAdapter;
import evtenia.net.mobile.chinaunicom.model.chapter.Chapter;
import evtenia.net.mobile.chinaunicom.model.course.CourseInfo;
import evtenia.net.mobile.chinaunicom.database.DbHelper;
import evtenia.net.mobile.chinaunicom.database.EnrollDao;
import evtenia.net.mobile.chinaunicom.database.PerformanceDao;
import evtenia.net.mobile.chinaunicom.database.PlayRecordDao;
import evtenia.net.mobile.chinaunicom.model.course.ContentInfo;
import evtenia.net.mobile.chinaunicom.server.LocalProxyServer;
import evtenia.net.mobile.chinaunicom.server.ProxyRegistry;
import evtenia.net.mobile.chinaunicom.utils.BitmapUtilsHolder;
import evtenia.net.mobile.chinaunicom.utils.DensityUtil;
import evtenia.net.mobile.chinaunicom.utils.HttpRequest2;
import evtenia.net.mobile.chinaunicom.utils.RequestCallback;
import evtenia.net.mobile.chinaunicom.utils.TextUtil;
import evtenia.net.mobile.chinaunicom.utils.ToastUtil;
import evtenia.net.mobile.chinaunicom.utils.proxy.ProxyServer;
import evtenia.net.mobile.chinaunicom.view.VerticalSeekBar;

public class Mp4PlayerFragment extends Fragment
  implements GestureDetector.OnGestureListener, View.OnTouchListener, DataTransferListener
{
  private final String TAG = "Mp4Fragment";

  public long startTime = 0L;
  private boolean touchDown = false;
  /**
   * Gesture mode for the current touch: 0 means none chosen yet, 1 means horizontal seeking and 2
   * means volume or brightness. onScroll picks the mode on the first scroll after touch-down, and
   * onTouch resets it on ACTION_UP.
   */
  private int scrollMode = 0;
  private int currentVolume;
  int maxVolume;
  /**
   * Target position for swipe seeking, in milliseconds. onScroll moves it in 3000 ms steps and
   * keeps it between 3000 and roughly ten seconds before the end.
   */
  long seekTime = 0L;
  private long lastSeekTime = 0L;
  private GestureDetector gestureDetector;
  boolean portrait = true;
  private Timer controlTimer;
  private PanelTask controlPanelTask;
  private SeekHideTask autoHideTask;
  private ProgressTask progressUpdateTask;
  private Timer progressTimer;
  private PlayTimeTask progressTask;
  private boolean flag = false;
  /**
   * Watched seconds for the current chapter. PlayTimeTask adds one each second while stopped is
   * false, and resetPlayTime clears it once a record has been sent or stored.
   */
  private int playTime = 0;
  private boolean restored;
  private boolean created;
  private boolean fragmentCreated;
  boolean changing = false;
  int bufferPercent = 0;
  private int pausePosition = -1;
  private Timer hideTimer;
  private HideHandlerTask hideTask;
  /**
   * Static, so one value is shared by every instance of the fragment and lasts beyond it. onPause
   * and onResume skip their playback work while it is true.
   */
  public static boolean isFinished = false;
  String chapterTitle;
  String proxyUrl;
  private ContentInfo course;
  private EnrollDao courseRecordDao;
  PlayRecordDao recordSyncService;
  DataTransferListener dataListener;
  private PerformanceDao localRecordDao;
  private UrlFetchThread urlThread;
  private ProxyServer downloader;
  private String pendingUrl = null;
  private LocalProxyServer proxyServer;
  MlsApplication app;
  RelativeLayout refreshLayout;
  private LinearLayout refreshButtonLayout;
  ProgressBar loadingProgressBar;
  /**
   * Study seconds already stored locally for this course. onActivityCreated reads it from the
   * local record table, and it is written back with the current playTime added when the fragment
   * pauses.
   */
  private int tempTime;
  boolean stopped;
  boolean proxyStarted;
  boolean controlPanelShowing;
  boolean prepared;
  boolean killed = true;
  private String header;
  private String headerValue;
  /**
   * Playback position in seconds that is sent along with playTime in each record. Local storage
   * turns 0 into -1.
   */
  private int currentSeconds;
  boolean hasError;
  ImageView loadingImage;
  TextView loadingRemindText;
  TextView mp4LoadingRemindText;
  TextView bufferingText1;
  TextView bufferingText2;
  TextView bufferingText3;
  ArrayList<Chapter> chapterList = new ArrayList<>();
  private EpisodeListAdapter chapterAdapter;
  TextView errorText;
  private Button selectButton;
  private Button lockButton;
  private Button resetButton;
  private Button fullScreenButton;
  RelativeLayout videoTitleLayout;
  private LinearLayout goBackLayout;
  private RelativeLayout touchLayout;
  SeekBar seekBar;
  SeekBar bottomSeekBar;
  private RelativeLayout episodeBackLayout;
  private ListView episodeListView;
  VerticalSeekBar volumeSeekBar;
  RelativeLayout volumeBrightnessLayout;
  LinearLayout episodePanelLayout;
  private RelativeLayout gestureVolumeLayout;
  private ImageView gestureVolumeIcon;
  ImageView operationBg;
  private TextView titleText;
  private TextView gestureVolumeText;
  private RelativeLayout gestureProgressLayout;
  private ImageView gestureProgressIcon;
  private TextView gestureProgressText;
  private ImageView videoLoadingIcon;
  RelativeLayout initPlayLayout;
  private ImageView initImage;
  private ImageView initPlayIcon;
  private ImageView fileTypeIcon;
  TextView positionText;
  private TextView durationText;
  private TextView bottomPositionText;
  private TextView bottomDurationText;
  private LinearLayout playLayout;
  private LinearLayout bottomSeekBarLayout;
  RelativeLayout bottomControls;
  private RelativeLayout bottomControlLayout;
  private RelativeLayout seekBarLayout;
  private LinearLayout seekBarProgressLayout;
  private CourseDetailActivity courseActivity;
  Context context;
  int currentPoint;
  private int screenWidth;
  ImageView preImg;
  ImageView playImg;
  ImageView nextImg;
  private Uri videoUri;
  private DisplayMetrics displayMetrics;
  private BitmapUtils imageLoader;
  AudioManager audioManager;
  private String fileType;
  private String durationString;
  int htmlFlag;
  private int htmlFlag2;
  private int successFlag;
  private int insertOrUpdate;
  private long receivedChapterId;
  long chapterId;
  ImageView btnPre;
  ImageView btnPlay;
  ImageView btnNext;
  private LinearLayout btnPlayLayout;
  LinearLayout btnPreLayout;
  LinearLayout btnNextLayout;
  LinearLayout preLayout;
  LinearLayout nextLayout;
  long courseId;
  private String tcId;
  LinearLayout bufferingLayout;
  private ProgressBar bufferingProgressBar;
  RelativeLayout mediaLayerLogo;
  private RelativeLayout rootLayout;
  private SurfaceView surfaceView;
  MediaPlayer mediaPlayer;
  boolean surfaceDestroyed;
  boolean onlineMode;
  boolean showError;
  private String mediaPath;
  private long parentRcoId;
  boolean resumeFromPause;
  TextView titleTextView;
  /**
   * position and currentPosition are player positions in milliseconds. duration starts at 1 rather
   * than 0, and the seek bar updates only run while it is above 0.
   */
  int position = 0;
  int duration = 1;
  int selectedIndex = 0;
  int controlMode = 0;
  int currentPosition;
  /**
   * Counts buffering callbacks since the last error, so that onBuffering restarts playback only on
   * the first one.
   */
  int bufferingCount;

  /**
   * Each listener and handler below receives this fragment, so it can read and change the
   * package-private fields and call the final methods declared here.
   */
  private SurfaceHolder.Callback surfaceCallback = new Mp4SurfaceCallback(this);
  private SeekBar.OnSeekBarChangeListener seekBarListener = new ProgressSeekListener(this);
  private VerticalSeekBar.VerticalSeekBarListener volumeSeekListener = new VolumeBarListener(this);

  private View.OnClickListener clickListener = new ControlClickListener(this);

  private AdapterView.OnItemClickListener episodeClickListener = new EpisodeClickListener(this);
  private Handler urlHandler = new UrlHandler(this);

  private MediaPlayer.OnBufferingUpdateListener bufferingListener = new BufferingListener(this);

  private MediaPlayer.OnPreparedListener preparedListener = new PreparedListener(this);

  private MediaPlayer.OnCompletionListener completionListener = new Mp4CompletionListener(this);
  private MediaPlayer.OnErrorListener errorListener = new PlayerErrorListener(this);
  Handler uiHandler = new PlayerMessageHandler(this);
  Handler hideHandler = new ControlsHideHandler(this);
  Handler volumeHandler = new PlaybackHandler(this);
  /**
   * Used by the stall check in updateProgress: lastPosition holds the previous reading and
   * stuckCount counts readings that did not move.
   */
  int stuckCount = 0;
  int lastPosition = -1;

  /**
   * Handles a result returned by a child activity. An insertOrUpdate value of 1 adds one to the
   * learn count held in the course's extra4 field and saves it. A non-zero playTime is then
   * submitted, and any exception from submitRecord is caught here.
   */
  private void recordCompletion(int htmlFlag2, int insertOrUpdate2, int successFlag2)
  {
    if (1 == insertOrUpdate2) {
      // extra4 holds the learn count as text. It is trimmed and parsed, so a value that is not a
      // number throws NumberFormatException.
      this.course.setExtra4(String.valueOf(Integer.parseInt(this.course.getExtra4().trim()) + 1));
      this.courseRecordDao.updateLearnTimes(this.course.getExtra4(), this.course.getId().longValue());
    }
    if (0 != this.playTime)
      try
      {
        submitRecord(this.playTime, this.currentSeconds, this.chapterId);
      } catch (Exception e) {
        e.printStackTrace();
      }
  }

  /**
   * Formats a byte-per-second rate for display. Rates of at least 1048576 are shown in MB with one
   * decimal, so 1572864 shows "1.5 MB/S". Smaller rates are divided by 1000, so 500000 shows "500
   * KB/S", and 0 or negative rates show "0 KB/S".
   */
  final void showSpeed(long speed, TextView view)
  {
    if (speed > 0L)
      if (speed / 1024L / 1024L >= 1L) {
        view.setText(Math.round(10.0D * (speed / 1048576.0D)) / 10.0F + " MB/S");
      } else {
        view.setText(speed / 1000L + " KB/S");
      }
    else view.setText("0 KB/S");
  }

  /**
   * Scales the surface to fit the video inside the box available for the current orientation while
   * keeping the video's aspect ratio. In portrait that box is 16:9 across the screen width. Both
   * dimensions are divided by the larger of the two ratios. With a screen 1080 wide in portrait,
   * the box is 1080x607, so a 640x480 video gives ratios 0.791 and 0.593 and is drawn at 809x607.
   */
  void adjustVideoSize(MediaPlayer mediaPlayer)
  {
    if (mediaPlayer != null) {
      int dw = mediaPlayer.getVideoWidth();
      int dh = mediaPlayer.getVideoHeight();

      int maxW = this.displayMetrics.widthPixels;
      int maxH = 0;
      // portrait must already be up to date, so callers set it before calling this, as
      // onConfigurationChanged does.
      if (this.portrait)
        maxH = maxW * 9 / 16;
      else {
        maxH = this.displayMetrics.heightPixels;
      }

      // Skips scaling when the player reports a 0x0 size. In that case the surface gets width and
      // height 0.
      if ((dh > 0) || (dw > 0))
      {
        float ratioH = (float)dh / maxH;
        float ratioW = (float)dw / maxW;
        if (ratioH > ratioW) {
          dh = (int)Math.ceil(dh / ratioH);
          dw = (int)Math.ceil(dw / ratioH);
        } else {
          dh = (int)Math.ceil(dh / ratioW);
          dw = (int)Math.ceil(dw / ratioW);
        }
      }

      ViewGroup.LayoutParams layoutParams = this.surfaceView.getLayoutParams();

      layoutParams.width = dw;
      layoutParams.height = dh;

      this.surfaceView.setLayoutParams(layoutParams);
    }
  }

  /**
   * Reads back every value that onSaveInstanceState writes. The keys must match that method
   * exactly, or the missing ones fall back to Bundle defaults such as 0, false or null.
   */
  private void restoreState(Bundle savedInstanceState) {
    this.stopped = savedInstanceState.getBoolean("isStop");

    this.created = savedInstanceState.getBoolean("isCreate");

    this.position = savedInstanceState.getInt("position");

    this.playTime = savedInstanceState.getInt("ptime");

    this.chapterId = savedInstanceState.getLong("chapterId");

    this.chapterTitle = savedInstanceState.getString("chapterTitle");

    this.mediaPath = savedInstanceState.getString("path");

    this.tcId = savedInstanceState.getString("tcid");

    this.courseId = savedInstanceState.getLong("courseId");

    this.parentRcoId = savedInstanceState.getLong("parentRcoId");

    this.tempTime = savedInstanceState.getInt("tempTime");

    this.changing = savedInstanceState.getBoolean("isChanging");

    this.surfaceDestroyed = savedInstanceState.getBoolean("surfaceDestroyed");

    this.onlineMode = savedInstanceState.getBoolean("onlineFlag");

    isFinished = savedInstanceState.getBoolean("isfinish");

    this.showError = savedInstanceState.getBoolean("isShowErrow");

    this.hasError = savedInstanceState.getBoolean("isError");

    this.proxyStarted = savedInstanceState.getBoolean("proxyStart");

    this.controlPanelShowing = savedInstanceState.getBoolean("showingControlPanel");

    this.killed = savedInstanceState.getBoolean("isKill");

    this.prepared = savedInstanceState.getBoolean("isMediaPlayerPrepared");

    this.bufferPercent = savedInstanceState.getInt("mediaPlayerBufferPercent");

    this.duration = savedInstanceState.getInt("duration");

    this.header = savedInstanceState.getString("header");

    this.headerValue = savedInstanceState.getString("value");

    this.fileType = savedInstanceState.getString("fileType");

    // Replaces the chapter list with the serialized copy. The episode adapter is not rebuilt here.
    this.chapterList = ((ArrayList)savedInstanceState.getSerializable("chapterListTemp"));
  }

  /**
   * Online mode only. Cancels the previous panel, auto-hide and progress tasks and schedules new
   * ones on a single daemon Timer. Message 1 follows after 10 s, message 3 after 40 s unless
   * toggle is 2, and message 0 is sent at once and then every second. Calling it again restarts
   * all three delays.
   */
  final void startControlTimers(int toggle)
  {
    if (this.onlineMode) {
      this.controlMode = toggle;
      // A cancelled Timer cannot take new tasks, so cancelControlTimers nulls it and this check
      // creates a fresh one.
      if (this.controlTimer == null)
      {
        this.controlTimer = new Timer(true);
      }
      if (this.controlTimer != null) {
        if (this.controlPanelTask != null)
          this.controlPanelTask.cancel();
        if (this.autoHideTask != null)
          this.autoHideTask.cancel();
        if (this.progressUpdateTask != null)
          this.progressUpdateTask.cancel();
        this.controlPanelTask = new PanelTask();

        this.controlTimer.schedule(this.controlPanelTask, 10000L);
        if (toggle != 2) {
          this.autoHideTask = new SeekHideTask();

          this.controlTimer.schedule(this.autoHideTask, 40000L);
        }
        this.progressUpdateTask = new ProgressTask();

        this.controlTimer.schedule(this.progressUpdateTask, 0L, 1000L);
      }
    }
  }

  /**
   * Turns milliseconds into "HH:mm:ss". The default zone's raw offset is subtracted before
   * formatting in that same zone, so 3725000 shows "01:02:05". Daylight saving is not part of the
   * raw offset. Values of 0 or less give "0", and hours wrap after 24.
   */
  final String formatTime(int time) {
    String res = "0";
    if (time > 0) {
      long offset = TimeZone.getDefault().getRawOffset();
      long timestamp = time - offset;
      SimpleDateFormat df = new SimpleDateFormat("HH:mm:ss");
      res = df.format(Long.valueOf(timestamp));
    }
    return res;
  }

  /**
   * Switches to the chapter at selectedIndex in chapterList. The old chapter's watched time is
   * clamped and submitted before chapterId is replaced, so the record goes to the chapter that was
   * actually watched. Then the proxy and player are torn down, the adapter marks the new chapter,
   * and playback restarts. An index outside the list throws IndexOutOfBoundsException.
   */
  final void playChapter(int selectedIndex)
  {
    if (this.mediaPlayer != null) {
      this.currentSeconds = (this.mediaPlayer.getCurrentPosition() / 1000);
    }

    clampPlayTime();

    if (0 != this.playTime) {
      submitRecord(this.playTime, this.currentSeconds, this.chapterId);
    }
    Chapter item = (Chapter)this.chapterList.get(selectedIndex);

    // Online chapters play from their URL, and offline ones from their saved path, which
    // startProxyPlayback rewrites into a loopback URL.
    if (this.onlineMode)
      this.mediaPath = item.getUrl();
    else {
      this.mediaPath = item.getSavePath();
    }
    this.chapterId = item.getChapterId();

    this.chapterTitle = item.getTitle();

    if ("".equals(this.courseActivity.onLineFlag))
    {
      this.videoUri = Uri.parse(this.mediaPath);
    }
    this.mediaLayerLogo.setVisibility(View.VISIBLE);
    this.bufferingLayout.setVisibility(View.GONE);

    if (this.episodePanelLayout.getVisibility() == 0) {
      this.episodePanelLayout.setVisibility(View.GONE);
    }

    this.showError = false;

    this.proxyStarted = false;

    // Stops the proxy and releases the old player before startPlayback builds a new one, so two
    // players never share the surface.
    releaseAudioTask();

    releasePlayer();

    notifyChapterChanged(0);

    startPlayback();
  }

  /**
   * Binds every view from rootLayout and attaches the shared click, seek and surface listeners. It
   * must run after rootLayout is inflated and before initAudio. The activity is cast to
   * CourseDetailActivity, so hosting the fragment in any other activity throws ClassCastException.
   */
  private void bindViews() {
    this.context = getActivity();
    this.courseActivity = ((CourseDetailActivity)getActivity());

    this.displayMetrics = getResources().getDisplayMetrics();
    this.screenWidth = this.displayMetrics.widthPixels;

    this.touchLayout = ((RelativeLayout)this.rootLayout.findViewById(R.id.relativeLayout01));
    this.touchLayout.setOnClickListener(this.clickListener);

    this.initPlayLayout = ((RelativeLayout)this.rootLayout.findViewById(R.id.init_play_relayout));

    this.initPlayLayout.setVisibility(View.VISIBLE);
    this.initPlayLayout.setOnClickListener(this.clickListener);

    this.initImage = ((ImageView)this.rootLayout.findViewById(R.id.init_imageview));
    // The cover image is sized to 16:9 across the screen width, the same box adjustVideoSize uses
    // in portrait.
    RelativeLayout.LayoutParams linearParams = new RelativeLayout.LayoutParams(this.screenWidth, this.screenWidth * 9 / 16);
    this.initImage.setLayoutParams(linearParams);
    this.initImage.refreshDrawableState();

    this.initPlayIcon = ((ImageView)this.rootLayout.findViewById(R.id.init_play_iview));
    this.fileTypeIcon = ((ImageView)this.rootLayout.findViewById(R.id.file_type_tview01));
    this.titleText = ((TextView)this.rootLayout.findViewById(R.id.title_desc_tview));
    int titleTextSize = (int)this.titleText.getTextSize();
    // The file-type badge is made twice as wide as the title text is tall, so it lines up with the
    // title.
    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)this.fileTypeIcon.getLayoutParams();
    params.width = (2 * titleTextSize);
    params.height = titleTextSize;
    this.fileTypeIcon.setLayoutParams(params);

    this.mediaLayerLogo = ((RelativeLayout)this.rootLayout.findViewById(R.id.mediaLayer_logo));
    this.mediaLayerLogo.setVisibility(View.VISIBLE);
    this.videoLoadingIcon = ((ImageView)this.rootLayout.findViewById(R.id.video_loading_iview));

    this.loadingRemindText = ((TextView)this.rootLayout.findViewById(R.id.loading_remind_msg));

    this.mp4LoadingRemindText = ((TextView)this.rootLayout.findViewById(R.id.mp4_loading_remind_msg));

    this.bufferingText1 = ((TextView)this.rootLayout.findViewById(R.id.loading_bufferingupdate_tview01));

    this.bufferingText2 = ((TextView)this.rootLayout.findViewById(R.id.loading_bufferingupdate_tview02));

    this.bufferingText3 = ((TextView)this.rootLayout.findViewById(R.id.loading_bufferingupdate_tview03));

    this.refreshLayout = ((RelativeLayout)this.rootLayout.findViewById(R.id.refresh_relativelayout));

    this.refreshButtonLayout = ((LinearLayout)this.rootLayout.findViewById(R.id.refreshlayout));
    this.errorText = ((TextView)this.rootLayout.findViewById(R.id.tv_loading_error));
    this.refreshButtonLayout.setOnClickListener(this.clickListener);

    this.bufferingLayout = ((LinearLayout)this.rootLayout.findViewById(R.id.mp4_buffering_progressbar_layout));

    this.bufferingProgressBar = ((ProgressBar)this.rootLayout.findViewById(R.id.mp4_buffering_progressbar));

    this.loadingImage = ((ImageView)this.rootLayout.findViewById(R.id.loding_ivew));

    this.loadingProgressBar = ((ProgressBar)this.rootLayout.findViewById(R.id.loading_ProBar));

    this.videoTitleLayout = ((RelativeLayout)this.rootLayout.findViewById(R.id.video_title_layout));

    this.goBackLayout = ((LinearLayout)this.rootLayout.findViewById(R.id.goBack));

    this.goBackLayout.setVisibility(View.GONE);
    this.goBackLayout.setOnClickListener(this.clickListener);

    this.titleTextView = ((TextView)this.rootLayout.findViewById(R.id.sv_top_main_text));

    this.bottomControls = ((RelativeLayout)this.rootLayout.findViewById(R.id.RelativeLayout01));

    this.seekBarLayout = ((RelativeLayout)this.rootLayout.findViewById(R.id.SeekBarlayout));

    this.bottomControlLayout = ((RelativeLayout)this.rootLayout.findViewById(R.id.bottom_control_relayout));

    this.seekBarProgressLayout = ((LinearLayout)this.rootLayout.findViewById(R.id.SeekBar_progress_linearlayout));

    this.bottomSeekBarLayout = ((LinearLayout)this.rootLayout.findViewById(R.id.btmSeekBar_progress_linearlayout));
    this.seekBar = ((SeekBar)this.rootLayout.findViewById(R.id.SeekBar01));
    this.bottomSeekBar = ((SeekBar)this.rootLayout.findViewById(R.id.bottom_SeekBar));

    this.seekBar.setOnSeekBarChangeListener(this.seekBarListener);
    this.bottomSeekBar.setOnSeekBarChangeListener(this.seekBarListener);

    this.positionText = ((TextView)this.rootLayout.findViewById(R.id.cPosition_tview));

    this.durationText = ((TextView)this.rootLayout.findViewById(R.id.duration_tview));

    this.bottomPositionText = ((TextView)this.rootLayout.findViewById(R.id.bottom_cPosition_tview));

    this.bottomDurationText = ((TextView)this.rootLayout.findViewById(R.id.bottom_duration_tview));

    this.btnPlayLayout = ((LinearLayout)this.rootLayout.findViewById(R.id.btn_play_layout));

    this.btnPreLayout = ((LinearLayout)this.rootLayout.findViewById(R.id.btn_Pre_layout));

    this.btnNextLayout = ((LinearLayout)this.rootLayout.findViewById(R.id.btn_next_layout));

    this.btnPre = ((ImageView)this.rootLayout.findViewById(R.id.btn_Pre));

    this.btnPlay = ((ImageView)this.rootLayout.findViewById(R.id.btn_play));

    this.btnNext = ((ImageView)this.rootLayout.findViewById(R.id.btn_next));

    this.btnPlayLayout.setOnClickListener(this.clickListener);
    this.btnPreLayout.setOnClickListener(this.clickListener);
    this.btnNextLayout.setOnClickListener(this.clickListener);

    this.playLayout = ((LinearLayout)this.rootLayout.findViewById(R.id.play_layout));

    this.preLayout = ((LinearLayout)this.rootLayout.findViewById(R.id.pre_layout));

    this.nextLayout = ((LinearLayout)this.rootLayout.findViewById(R.id.next_layout));
    this.preImg = ((ImageView)this.rootLayout.findViewById(R.id.pre_img));

    this.playImg = ((ImageView)this.rootLayout.findViewById(R.id.play_img));

    this.nextImg = ((ImageView)this.rootLayout.findViewById(R.id.next_img));

    this.playLayout.setOnClickListener(this.clickListener);
    this.preLayout.setOnClickListener(this.clickListener);
    this.nextLayout.setOnClickListener(this.clickListener);

    this.playLayout = ((LinearLayout)this.rootLayout.findViewById(R.id.play_layout));

    this.playLayout.setOnClickListener(this.clickListener);

    this.fullScreenButton = ((Button)this.rootLayout.findViewById(R.id.btn_full_screen));

    this.fullScreenButton.setOnClickListener(this.clickListener);

    this.resetButton = ((Button)this.rootLayout.findViewById(R.id.btn_reset));
    this.lockButton = ((Button)this.rootLayout.findViewById(R.id.btn_lock));
    this.selectButton = ((Button)this.rootLayout.findViewById(R.id.btn_selected));

    this.resetButton.setOnClickListener(this.clickListener);
    this.lockButton.setOnClickListener(this.clickListener);
    this.selectButton.setOnClickListener(this.clickListener);

    this.episodeBackLayout = ((RelativeLayout)this.rootLayout.findViewById(R.id.episode_back_layout));

    this.episodeBackLayout.setOnClickListener(this.clickListener);

    this.volumeBrightnessLayout = ((RelativeLayout)this.rootLayout.findViewById(R.id.operation_volume_brightness));

    this.episodePanelLayout = ((LinearLayout)this.rootLayout.findViewById(R.id.operation_episode_pannel_layout));

    this.episodeListView = ((ListView)this.rootLayout.findViewById(R.id.episodes_listView));

    this.volumeSeekBar = ((VerticalSeekBar)this.rootLayout.findViewById(R.id.verticalseekbar));
    this.volumeSeekBar.setOnSeekBarChangeListener(this.volumeSeekListener);

    this.operationBg = ((ImageView)this.rootLayout.findViewById(R.id.operation_bg));

    this.gestureVolumeLayout = ((RelativeLayout)this.rootLayout.findViewById(R.id.gesture_volume_layout));

    this.gestureVolumeIcon = ((ImageView)this.rootLayout.findViewById(R.id.gesture_iv_player_volume));

    this.gestureVolumeText = ((TextView)this.rootLayout.findViewById(R.id.geture_tv_volume_percentage));

    this.gestureProgressLayout = ((RelativeLayout)this.rootLayout.findViewById(R.id.gesture_progress_layout));

    this.gestureProgressIcon = ((ImageView)this.rootLayout.findViewById(R.id.gesture_iv_progress));

    this.gestureProgressText = ((TextView)this.rootLayout.findViewById(R.id.geture_tv_progress_time));

    this.surfaceView = ((SurfaceView)this.rootLayout.findViewById(R.id.SurfaceView01));

    // The surface callback tracks whether the surface exists. onResume reads surfaceDestroyed to
    // decide whether to restart playback.
    this.surfaceView.getHolder().addCallback(this.surfaceCallback);

    // 3 is SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS, the surface type older Android versions need
    // for MediaPlayer output.
    this.surfaceView.getHolder().setType(3);

    // The bitmap loader is created only once per fragment and loads one image at a time, showing
    // the default course picture while it loads.
    if (this.imageLoader == null) {
      this.imageLoader = BitmapUtilsHolder.getInstance(this.context).getBitmapUtils();

      this.imageLoader.configThreadPoolSize(1).configDefaultLoadingImage(R.drawable.my_course_default);
    }
  }

  /**
   * Marks the current chapterId in the episode adapter with the given status (0 when it starts
   * playing, 1 when it finishes). It then tells the host activity through requestCode 2 and
   * resultCode 1. chapterAdapter must already exist.
   */
  private void notifyChapterChanged(int index)
  {
    this.chapterAdapter.setPlayStatus(this.chapterId, index);
    Bundle bundle = new Bundle();
    bundle.putLong("chapterId", this.chapterId);
    this.dataListener.onDataTransfer(bundle, 2, 1);
  }

  /**
   * Routes touches on the video area through a GestureDetector. It reads the music stream's volume
   * range (stream 3 is STREAM_MUSIC) and posts message 2 with the current volume to volumeHandler.
   */
  private void initAudio() {
    this.gestureDetector = new GestureDetector(this.context, this);

    // touchLayout is clickable and long-clickable, so it takes the down event itself even though
    // onDown returns false. The move events that onScroll needs therefore keep arriving.
    this.touchLayout.setLongClickable(true);

    this.gestureDetector.setIsLongpressEnabled(true);

    this.touchLayout.setOnTouchListener(this);

    this.audioManager = ((AudioManager)this.context.getSystemService("audio"));
    this.maxVolume = this.audioManager.getStreamMaxVolume(3);
    this.currentVolume = this.audioManager.getStreamVolume(3);
    Message message = new Message();
    message.what = 2;
    message.arg1 = this.currentVolume;
    this.volumeHandler.sendMessage(message);
  }

  /**
   * Restarts the control timers in mode 0, then plays the current mediaPath. Online chapters use
   * startDirectPlayback and saved ones use startProxyPlayback.
   */
  final void startPlayback()
  {
    startControlTimers(0);

    if (this.onlineMode)
      startDirectPlayback();
    else
      startProxyPlayback();
  }

  /**
   * Starts the loopback proxy if needed and points a new player at it. prepare() here is
   * synchronous and blocks the calling thread until the stream is ready or fails. Any failure
   * during setup goes to showPlayError.
   */
  private void startProxyPlayback()
  {
    if (!this.proxyStarted) {
      toggleProxy(true);
    }

    if (this.mediaPath != null) {
      // Local files are served to the player through the loopback proxy.
      String strId = this.mediaPath.substring(11);
      this.proxyUrl = ("http://127.0.0.1:" + ServerConfig.cityTotal + strId);

      // prepared stays false until the prepared listener runs. updateProgress does nothing with
      // positions until then.
      this.prepared = false;
      try {
        if (this.mediaPlayer != null) {
          this.mediaPlayer.reset();
          this.mediaPlayer.release();
          this.mediaPlayer = null;
        }
        this.mediaPlayer = new MediaPlayer();
        this.mediaPlayer.setOnBufferingUpdateListener(this.bufferingListener);
        this.mediaPlayer.setOnPreparedListener(this.preparedListener);
        this.mediaPlayer.setOnCompletionListener(this.completionListener);
        this.mediaPlayer.setOnErrorListener(this.errorListener);
        this.mediaPlayer.setAudioStreamType(3);
        this.mediaPlayer.setDataSource(this.proxyUrl);
        this.mediaPlayer.setDisplay(this.surfaceView.getHolder());
        this.mediaPlayer.setScreenOnWhilePlaying(true);
        this.mediaPlayer.prepare();
      } catch (Exception e) {
        e.printStackTrace();
        showPlayError();
      }
    }
  }

  /**
   * Plays mediaPath straight from its URL. prepareAsync returns at once and the prepared listener
   * finishes the start, while the error listener handles failures reported later. Exceptions
   * thrown while the player is being set up go to showPlayError.
   */
  final void startDirectPlayback() {
    if (this.mediaPath != null) {
      this.prepared = false;
      try {
        if (this.mediaPlayer != null) {
          this.mediaPlayer.reset();
          this.mediaPlayer.release();
          this.mediaPlayer = null;
        }
        this.mediaPlayer = new MediaPlayer();
        this.mediaPlayer.setOnBufferingUpdateListener(this.bufferingListener);
        this.mediaPlayer.setOnPreparedListener(this.preparedListener);
        this.mediaPlayer.setOnCompletionListener(this.completionListener);
        this.mediaPlayer.setOnErrorListener(this.errorListener);
        this.mediaPlayer.setAudioStreamType(3);
        this.mediaPlayer.setDataSource(this.mediaPath);
        this.mediaPlayer.setDisplay(this.surfaceView.getHolder());
        this.mediaPlayer.setScreenOnWhilePlaying(true);
        this.mediaPlayer.prepareAsync();
      } catch (Exception e) {
        e.printStackTrace();
        showPlayError();
      }
    }
  }

  /**
   * Cancels the control Timer and all three tasks and nulls them, so the next startControlTimers
   * builds a fresh Timer.
   */
  final void cancelControlTimers()
  {
    if (this.controlTimer != null) {
      this.controlTimer.cancel();
      this.controlTimer = null;
    }
    if (this.controlPanelTask != null) {
      this.controlPanelTask.cancel();
      this.controlPanelTask = null;
    }
    if (this.autoHideTask != null) {
      this.autoHideTask.cancel();
      this.autoHideTask = null;
    }
    if (this.progressUpdateTask != null) {
      this.progressUpdateTask.cancel();
      this.progressUpdateTask = null;
    }
  }

  /**
   * Stops the per-second play-time counter. playTime keeps its value, ready to be clamped and
   * submitted.
   */
  private void cancelProgressTimer() {
    if (this.progressTimer != null) {
      this.progressTimer.cancel();
      this.progressTimer = null;
    }
    if (this.progressTask != null) {
      this.progressTask.cancel();
      this.progressTask = null;
    }
  }

  /**
   * Cancels the pending auto-hide of the controls. onScroll calls it so the controls stay visible
   * while the user swipes.
   */
  final void cancelHideTimers()
  {
    if (this.hideTimer != null) {
      this.hideTimer.cancel();
      this.hideTimer = null;
    }
    if (this.hideTask != null) {
      this.hideTask.cancel();
      this.hideTask = null;
    }
  }

  /**
   * Puts the player into its error state: it shows the refresh panel with the video-error text and
   * hides the controls and buffering views. It also stops the proxy and the player and halts
   * play-time counting. bufferingCount is reset so the next onBuffering call can retry once.
   */
  final void showPlayError() {
    this.hasError = false;

    this.showError = true;

    this.stopped = true;

    this.killed = false;

    this.proxyStarted = false;

    this.bottomControls.setVisibility(View.GONE);

    this.bufferingLayout.setVisibility(View.GONE);

    this.mediaLayerLogo.setVisibility(View.GONE);

    this.errorText.setText(R.string.mp4player_video_error);

    this.loadingProgressBar.setVisibility(View.GONE);

    this.bufferingText2.setVisibility(View.GONE);

    this.loadingImage.setVisibility(View.VISIBLE);

    this.refreshLayout.setVisibility(View.VISIBLE);

    this.bufferingCount = 0;

    releaseAudioTask();

    releasePlayer();

    cancelProgressTimer();
  }

  /**
   * Runs only while the proxy is not started. The first call after an error shows the loading
   * indicator, restarts the control timers in mode 1 and calls startPlayback again. Later calls do
   * nothing until showPlayError resets the count.
   */
  final void onBuffering()
  {
    if (!this.proxyStarted) {
      this.bufferingCount += 1;
      if (1 == this.bufferingCount) {
        this.loadingImage.setVisibility(View.GONE);
        this.bufferingText2.setVisibility(View.VISIBLE);
        this.loadingProgressBar.setVisibility(View.VISIBLE);
        startControlTimers(1);
        this.errorText.setText(R.string.bufferingupdate_loading);
        startPlayback();
      }
    }
  }

  /**
   * Caps playTime at the chapter length. durationString is read as minutes, so "20" allows 1200
   * seconds. A missing or empty duration caps at 5400 seconds, and so does a value that cannot be
   * parsed, through the catch.
   */
  private void clampPlayTime() {
    try {
      if ((this.durationString != null) && (!"".equals(this.durationString)))
      {
        float totaltime = Float.parseFloat(this.durationString);
        if (this.playTime >= totaltime * 60.0F)
          this.playTime = ((int)totaltime * 60);
      }
      else if (this.playTime >= 5400)
        this.playTime = 5400;
    }
    catch (Exception e)
    {
      if (this.playTime >= 5400)
        this.playTime = 5400;
    }
  }

  /**
   * Called by the handler on each ProgressTask tick. It reads the player position and copies it
   * into position, both seek bars and the time labels. It returns 0 when there is no player or
   * while changing is true. Before the player is prepared it returns the last position it stored.
   */
  final int updateProgress()
  {
    int result = 0;
    if ((this.mediaPlayer != null) && (!this.changing))
    {
      if (this.prepared) {
        this.currentPosition = this.mediaPlayer.getCurrentPosition();

        // On this model a position that stops advancing is reported as a playback error.
        if (("Lenovo S820e".equals(Build.MODEL)) && ("".equals(this.courseActivity.onLineFlag)))
        {
          // With the cache flag set, the position is never treated as stuck.
          if ((this.lastPosition != this.currentPosition) || (MlsApplication.cacheEnabled))
            this.lastPosition = this.currentPosition;
          else {
            this.stuckCount += 1;

            // About three seconds without movement at one tick per second. The counter and the
            // last reading are reset so detection starts again, and message 4 reports the stall.
            if (this.stuckCount >= 3) {
              this.stuckCount = 0;
              this.lastPosition = -1;

              this.hasError = true;

              this.uiHandler.sendEmptyMessage(4);
            }

          }

        }

        this.position = this.currentPosition;
        if ((this.seekBar != null) && (this.duration > 0))
          this.seekBar.setProgress(this.currentPosition);
        if ((this.bottomSeekBar != null) && (this.duration > 0)) {
          this.bottomSeekBar.setProgress(this.currentPosition);
        }

        if (this.positionText != null) {
          this.positionText.setText(formatTime(this.currentPosition));
        }

        if (this.durationText != null)
          this.durationText.setText(" / " + formatTime(this.duration));
        if (this.bottomDurationText != null) {
          this.bottomDurationText.setText(" / " + formatTime(this.duration));
        }

        if (this.bottomPositionText != null) {
          this.bottomPositionText.setText(formatTime(this.currentPosition));
        }
      }
      result = this.currentPosition;
    }

    return result;
  }

  /**
   * Landscape layout: centered larger title, the bottom control bar instead of the inline seek
   * bar, the back button and the volume slider. Hiding is scheduled and the surface is rescaled to
   * the full screen height.
   */
  final void enterFullscreen()
  {
    RelativeLayout.LayoutParams titleParams = new RelativeLayout.LayoutParams(-2, -2);
    titleParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
    titleParams.rightMargin = 50;
    this.titleTextView.setLayoutParams(titleParams);
    this.titleTextView.setTextSize(2, 22.0F);
    this.titleTextView.refreshDrawableState();

    this.bottomControlLayout.setVisibility(View.VISIBLE);

    this.seekBarLayout.setVisibility(View.GONE);

    this.goBackLayout.setVisibility(View.VISIBLE);

    this.volumeBrightnessLayout.setVisibility(View.VISIBLE);

    scheduleHideControls();

    adjustVideoSize(this.mediaPlayer);
  }

  /**
   * Portrait layout: a left-aligned title narrower than the screen and the inline seek bar, with
   * the back button and volume slider hidden. The surface is rescaled to the 16:9 box.
   */
  final void exitFullscreen()
  {
    RelativeLayout.LayoutParams titleParams = new RelativeLayout.LayoutParams(this.screenWidth - 20, -2);
    titleParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
    this.titleTextView.setLayoutParams(titleParams);
    this.titleTextView.setTextSize(2, 16.0F);
    this.titleTextView.refreshDrawableState();
    this.videoTitleLayout.refreshDrawableState();

    this.bottomControlLayout.setVisibility(View.GONE);

    this.seekBarLayout.setVisibility(View.VISIBLE);

    this.goBackLayout.setVisibility(View.GONE);

    this.volumeBrightnessLayout.setVisibility(View.GONE);

    scheduleHideControls();

    adjustVideoSize(this.mediaPlayer);
  }

  private void resetPlayTime()
  {
    this.playTime = 0;
    this.currentSeconds = 0;
  }

  /**
   * Runs when a chapter plays to the end. It stores position 0 with the current time for the
   * chapter and marks the chapter with status 1 in the adapter. It then submits the clamped
   * watched time, returns to the portrait cover screen and tells the host activity through
   * requestCode 5. Finally it releases the proxy, the player and the play-time timer.
   */
  final void finishChapter() {
    long currentTime = System.currentTimeMillis();
    this.recordSyncService.savePlayTimeAndUpdate(this.courseId, this.chapterId, 0, currentTime);
    notifyChapterChanged(1);

    if (this.mediaPlayer != null) {
      this.currentSeconds = (this.mediaPlayer.getCurrentPosition() / 1000);
    }
    clampPlayTime();

    if (0 != this.playTime) {
      submitRecord(this.playTime, this.currentSeconds, this.chapterId);
    }

    this.initPlayLayout.setVisibility(View.VISIBLE);
    this.titleText.setText(this.chapterTitle);

    exitFullscreen();
    this.dataListener.onDataTransfer(null, 5, 1);

    this.initPlayLayout.setVisibility(View.VISIBLE);
    this.showError = false;
    this.proxyStarted = false;
    releaseAudioTask();
    releasePlayer();
    cancelProgressTimer();
  }

  /**
   * Counts watched seconds. A daemon Timer runs PlayTimeTask at once and then every second, and
   * calling this again replaces the running task instead of adding a second one.
   */
  public void startProgressTimer() {
    if (this.progressTimer == null) {
      this.progressTimer = new Timer(true);
    }
    if (this.progressTimer != null) {
      if (this.progressTask != null) {
        this.progressTask.cancel();
      }
      this.progressTask = new PlayTimeTask();
      this.progressTimer.schedule(this.progressTask, 0L, 1000L);
    }
  }

  /**
   * Changes this window's brightness by gest/255. A negative screenBrightness means the window
   * follows the system setting, so the system value (0 to 255) is read first. If the system is at
   * 128 (0.502), a step of +20 gives 0.580 and shows "58%". The result stays between 0.01 and 1.
   */
  public void adjustBrightness(float gest)
  {
    WindowManager.LayoutParams lp = this.courseActivity.getWindow().getAttributes();
    if (lp.screenBrightness < 0.0F) {
      try {
        lp.screenBrightness = Settings.System.getInt(this.courseActivity.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS) / 255.0F;
      } catch (Settings.SettingNotFoundException e) {
        e.printStackTrace();
      }
    }
    lp.screenBrightness += gest / 255.0F;
    if (lp.screenBrightness > 1.0F)
      lp.screenBrightness = 1.0F;
    else if (lp.screenBrightness <= 0.01D) {
      lp.screenBrightness = 0.01F;
    }
    Log.e("Mp4Fragment", "lp.screenBrightness= " + lp.screenBrightness);

    int percent = (int)(lp.screenBrightness * 100.0F);
    this.gestureVolumeText.setText(percent + "%");

    this.courseActivity.getWindow().setAttributes(lp);
  }

  /**
   * Stores the given learning seconds for the current course and chapter in the local record
   * table. A position of 0 is stored as -1.
   */
  public void saveStudyRecord(int learnTime) {
    CourseInfo courseInfo = new CourseInfo();
    courseInfo.setCourseId(this.courseId);
    courseInfo.setChapterId(this.chapterId);
    courseInfo.setClassroomId(this.tcId);
    courseInfo.setTime(learnTime);
    courseInfo.setTimestamp(this.currentSeconds == 0 ? -1 : this.currentSeconds);

    this.localRecordDao.saveOfflineRecord(courseInfo);
  }

  /**
   * With the activity's online flag at 0, the record is stored locally. Otherwise a protobuf
   * record is posted asynchronously to the progress URL, and playTime is cleared right after
   * sending. The callback keeps its own copy of the values so it can store them locally if the
   * upload fails. A non-numeric course region throws before sending, and playTime is then left
   * unchanged.
   */
  public void submitRecord(int time, int position, long chapterId)
  {
    if (this.courseActivity.onLineFlag == 0)
    {
      saveLocally(time, position, chapterId);
    } else {
      try {
        RecordRequest.RecordRequestMessage.Builder builder = RecordRequest.RecordRequestMessage.newBuilder();
        builder.setClassroomId(this.course.getId().longValue());
        builder.setChapterId(chapterId);
        builder.setPlayTime(time);
        builder.setTimestamp(position);
        // The tc id sent to the server is the course region parsed as an integer.
        builder.setTcId(Integer.parseInt(this.course.getRegion()));
        RecordRequest.RecordRequestMessage record = builder.build();
        HttpRequest2 task2 = new HttpRequest2(ServerConfig.updateProgressUrl, null);
        task2.setBody(record.toByteArray());
        task2.setCallback(new PlayCallback(time, position, chapterId));
        task2.runAsync();
        resetPlayTime();
      }
      catch (Exception e) {
        e.printStackTrace();
      }
    }
  }

  @Override
  public void onDataTransfer(Bundle data, int requestCode, int resultCode)
  {
    switch (resultCode)
    {
    case 1:
      this.receivedChapterId = data.getLong("chapterId");
      String receivedType = data.getString("fileType");
      // Reselecting the chapter already playing changes nothing. Otherwise the old mp4 chapter
      // loses its playing mark, and its clamped time is submitted before the switch.
      if (this.receivedChapterId != this.chapterId) {
        if ((receivedType.equalsIgnoreCase(".mp4")) && (this.chapterAdapter != null)) {
          this.chapterAdapter.setPlayStatus(this.chapterId, 0);
        }
        if (this.fileType.equalsIgnoreCase(".mp4")) {
          if (this.mediaPlayer != null) {
            this.currentSeconds = (this.mediaPlayer.getCurrentPosition() / 1000);
          }
          clampPlayTime();
          if (0 != this.playTime)
            submitRecord(this.playTime, this.currentSeconds, this.chapterId);
        }
      }
      break;
    case 2:
      this.course = ((ContentInfo)data.getSerializable("course"));
      this.imageLoader.display(this.initImage, this.course.getPageUrl());
      // Keeps only chapters whose URL ends in ".mp4", numbering them 0, 1, 2 in order, so an
      // episode's index matches its place in chapterList. The extension is everything from the
      // last dot, and a URL without a dot gives an empty type. The chapter whose state is "I"
      // becomes the current one, and its type picks the cover icon and title text.
      List chapters = new ArrayList();
      chapters = this.course.getChapters();
      ArrayList mp4Chapters = (ArrayList)chapters;
      if (mp4Chapters != null) {
        int i = 0; for (int mp4Index = 0; i < mp4Chapters.size(); i++) {
          Chapter intializeChapterItem = (Chapter)mp4Chapters.get(i);
          if (!"".equals(intializeChapterItem.getUrl())) {
            String type = "";
            if (intializeChapterItem.getUrl().contains("."))
              type = intializeChapterItem.getUrl().substring(intializeChapterItem
                .getUrl().lastIndexOf("."));
            if (".mp4".equalsIgnoreCase(type)) {
              intializeChapterItem.setIndex(mp4Index);
              this.chapterList.add(intializeChapterItem);
              mp4Index++;
            }
            if ("I".equals(intializeChapterItem.getState())) {
              this.chapterId = intializeChapterItem.getChapterId();
              this.currentPoint = intializeChapterItem.getIndex();
              this.chapterTitle = intializeChapterItem.getTitle();

              if ((".html".equalsIgnoreCase(type)) || (".htm".equalsIgnoreCase(type))
                || (".ppt".equalsIgnoreCase(type)) || (".pptx".equalsIgnoreCase(type))
                || (".pdf".equalsIgnoreCase(type)) || (".xls".equalsIgnoreCase(type))
                || (".xlsx".equalsIgnoreCase(type)) || (".doc".equalsIgnoreCase(type))
                || (".docx".equalsIgnoreCase(type)) || (".txt".equalsIgnoreCase(type))) {
                this.fileType = ".html";
                this.initPlayIcon.setBackgroundResource(R.drawable.init_html_selector);
                this.fileTypeIcon.setImageResource(R.drawable.detail_filetype_text);
                this.titleText.setText("即将浏览：" + this.chapterTitle);
              } else if (".mp4".equalsIgnoreCase(type)) {
                this.fileType = ".mp4";
                this.initPlayIcon.setBackgroundResource(R.drawable.init_mp4_selector);

                this.fileTypeIcon.setImageResource(R.drawable.detail_filetype_video);
                this.titleText.setText("即将播放：" + this.chapterTitle);

                // The episode adapter is built here only when the current chapter is an mp4.
                // Otherwise it is built later in the default case.
                this.chapterAdapter = new EpisodeListAdapter(this.courseActivity, this.chapterList);
                this.episodeListView.setAdapter(this.chapterAdapter);
                this.episodeListView.setOnItemClickListener(this.episodeClickListener);
                this.chapterAdapter.setPlayStatus(this.chapterId, 0);
              } else if (".mp3".equalsIgnoreCase(type)) {
                this.fileType = ".mp3";
                this.initPlayIcon.setBackgroundResource(R.drawable.init_mp4_selector);
                this.fileTypeIcon.setImageResource(R.drawable.detail_filetype_audio);
                this.titleText.setText("即将播放：" + this.chapterTitle);
              } else {
                this.initPlayIcon.setBackgroundResource(R.drawable.init_html_selector);
                this.fileTypeIcon.setImageResource(R.drawable.detail_filetype_text);
                this.titleText.setText("即将浏览：" + this.chapterTitle);
              }
            }
          }
        }
        // Publishes the number of mp4 episodes through a static counter that ChapterController can
        // read.
        ChapterController.counter = this.chapterList.size();
      }
      break;
    case 3:
      exitFullscreen();

      break;
    default:
      this.course = ((ContentInfo)data.getSerializable("course"));
      this.fileType = data.getString("chaptertype");

      this.chapterTitle = data.getString("chaTitle");
      this.chapterId = data.getLong("cid");

      // Document chapters are not played here. The player and proxy are released, the host is told
      // the new current chapter, and the same data Bundle is passed to the web view activity with
      // request code 1.
      if ((".html".equalsIgnoreCase(this.fileType)) || (".htm".equalsIgnoreCase(this.fileType))
        || (".ppt".equalsIgnoreCase(this.fileType)) || (".pdf".equalsIgnoreCase(this.fileType))
        || (".xls".equalsIgnoreCase(this.fileType)) || (".doc".equalsIgnoreCase(this.fileType))) {
        this.titleText.setText("即将浏览：" + this.chapterTitle);
        this.initPlayLayout.setVisibility(View.VISIBLE);
        this.initPlayIcon.setBackgroundResource(R.drawable.init_html_selector);

        this.fileTypeIcon.setImageResource(R.drawable.detail_filetype_text);
        this.showError = false;

        this.proxyStarted = false;
        releaseAudioTask();

        releasePlayer();

        this.refreshLayout.setVisibility(View.GONE);
        Bundle bundletemp = new Bundle();
        bundletemp.putLong("chapterId", this.chapterId);
        this.dataListener.onDataTransfer(bundletemp, 2, 1);

        Intent i = new Intent();
        i.putExtras(data);
        i.setClass(this.courseActivity, NewWebViewActivity.class);
        this.courseActivity.startActivityForResult(i, 1);
        break;
      }
      // An mp4 chapter plays in place. Source, ids, header and duration come from the Bundle. The
      // episode button shows only when there is more than one episode, and the adapter is created
      // if case 2 did not create it.
      if (".mp4".equalsIgnoreCase(this.fileType)) {
        this.titleText.setText(this.chapterTitle);
        this.mediaLayerLogo.setVisibility(View.VISIBLE);
        this.bufferingLayout.setVisibility(View.GONE);
        this.initPlayLayout.setVisibility(View.GONE);
        this.initPlayIcon.setBackgroundResource(R.drawable.init_mp4_selector);
        this.fileTypeIcon.setImageResource(R.drawable.detail_filetype_video);
        this.onlineMode = data.getBoolean("onlineFlag");
        this.mediaPath = data.getString("path");
        this.parentRcoId = data.getLong("rcoid");
        this.courseId = data.getLong("classroomid");
        this.tcId = data.getString("tcid");
        this.header = data.getString("header");
        this.headerValue = data.getString("value");
        this.durationString = data.getString("duration");

        this.currentPoint = data.getInt("currentPoint");

        if (this.chapterList.size() == 1) {
          this.selectButton.setVisibility(View.GONE);
        } else {
          this.selectButton.setVisibility(View.VISIBLE);
          if (this.chapterAdapter == null) {
            this.chapterAdapter = new EpisodeListAdapter(this.courseActivity, this.chapterList);
            this.episodeListView.setAdapter(this.chapterAdapter);
            this.episodeListView.setOnItemClickListener(this.episodeClickListener);
          }
          notifyChapterChanged(0);
        }
        startPlayback();
      } else if (".mp3".equalsIgnoreCase(this.fileType)) {
        this.titleText.setText("即将播放：" + this.chapterTitle);
        this.initPlayLayout.setVisibility(View.VISIBLE);
        this.initPlayIcon.setBackgroundResource(R.drawable.init_mp4_selector);
        this.fileTypeIcon.setImageResource(R.drawable.detail_filetype_audio);
        this.showError = false;

        this.proxyStarted = false;
        releaseAudioTask();

        releasePlayer();

        this.refreshLayout.setVisibility(View.GONE);
        Bundle bundletemp2 = new Bundle();
        bundletemp2.putLong("chapterId", this.chapterId);
        this.dataListener.onDataTransfer(bundletemp2, 2, 1);

        Intent i2 = new Intent();
        i2.putExtras(data);
        i2.setClass(this.courseActivity, MP3PlayerActivity.class);
        this.courseActivity.startActivityForResult(i2, 1);
      }
    }
  }

  public void toggleProxy(boolean mode)
  {
    int port = ServerConfig.cityTotal;
    File folder = Environment.getExternalStorageDirectory();

    if (mode) {
      if (this.proxyServer != null) {
        ProxyRegistry.unregister(this.proxyServer);
      }
      this.proxyServer = new LocalProxyServer("127.0.0.1", port, folder, false);
      LocalProxyServer.setRcoId(this.parentRcoId);
      ProxyRegistry.register(this.proxyServer);
    }
    else if (this.proxyServer != null) {
      ProxyRegistry.unregister(this.proxyServer);

      this.proxyServer = null;
    }
  }

  /**
   * Hides the controls after 3 s of inactivity by sending message 0 to hideHandler. Each call
   * cancels the pending task, so repeated calls push the hide back.
   */
  public void scheduleHideControls()
  {
    if (this.hideTimer == null) {
      this.hideTimer = new Timer(true);
    }
    if (this.hideTimer != null) {
      if (this.hideTask != null) {
        this.hideTask.cancel();
      }
      this.hideTask = new HideHandlerTask();
      this.hideTimer.schedule(this.hideTask, 3000L);
    }
  }

  /**
   * Posts message 2 with the given value to volumeHandler, the same message initAudio and onScroll
   * use for the volume level.
   */
  public void sendProgressMessage(int position) {
    Message message = new Message();
    message.what = 2;
    message.arg1 = position;
    this.volumeHandler.sendMessage(message);
  }

  /**
   * Stores the record locally and does nothing when time is 0. It shows a long toast, adds one to
   * the learn count in extra4 and saves it, writes the offline record with position 0 stored as
   * -1, and clears playTime. Both the offline path of submitRecord and the failure paths of
   * PlayCallback end here.
   */
  public void saveLocally(int time, int position, long chapterId) {
    if (0 != time) {
      ToastUtil.postToast("学习记录保存在本地数据库，下次在线登录成功后，数据提交到服务器。", 1);

      CourseInfo courseInfo = new CourseInfo();
      courseInfo.setCourseId(this.course.getId().longValue());
      courseInfo.setChapterId(chapterId);
      courseInfo.setTime(time);
      courseInfo.setTimestamp(position == 0 ? -1 : position);
      courseInfo.setClassroomId(this.course.getRegion());
      this.course.setExtra4(String.valueOf(Integer.parseInt(this.course.getExtra4().trim()) + 1));
      this.courseRecordDao.updateLearnTimes(this.course.getExtra4(), this.course.getId().longValue());
      this.localRecordDao.saveOfflineRecord(courseInfo);
      resetPlayTime();
    }
  }

  /**
   * stop() is called only while playing, because MediaPlayer rejects stop in some states. reset
   * and release follow, and clearing prepared keeps updateProgress from reading the released
   * player.
   */
  public void releasePlayer() {
    if (this.mediaPlayer != null) {
      if (this.mediaPlayer.isPlaying()) {
        this.mediaPlayer.stop();
      }
      this.mediaPlayer.reset();
      this.mediaPlayer.release();
      this.mediaPlayer = null;
      this.prepared = false;
    }
  }

  /**
   * Stops the downloader and the loopback proxy and interrupts any URL rewrite thread, logging
   * instead of throwing on failure so that teardown keeps going.
   */
  public void releaseAudioTask() {
    try {
      if (this.downloader != null) {
        this.downloader.stop();
        this.downloader = null;
      }

      toggleProxy(false);
      if (this.urlThread != null) {
        this.urlThread.interrupt();
        this.urlThread = null;
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * stopped mirrors the pause state, and PlayTimeTask reads it, so pausing here also stops
   * play-time counting. Nothing happens when there is no player.
   */
  protected void togglePlayPause() {
    if ((this.mediaPlayer != null) && (this.mediaPlayer.isPlaying())) {
      this.stopped = true;
      this.mediaPlayer.pause();
      this.btnPlay.setBackgroundResource(R.drawable.btn_play_selector);
      this.playImg.setBackgroundResource(R.drawable.btn_play_selector);
    }
    else if (this.mediaPlayer != null) {
      this.stopped = false;
      this.btnPlay.setBackgroundResource(R.drawable.btn_pause_selector);
      this.playImg.setBackgroundResource(R.drawable.btn_pause_selector);
      this.bufferingLayout.setVisibility(View.GONE);
      this.mediaPlayer.start();
    }
  }

  /**
   * Opens the three database helpers. It then either restores the saved state or reads the course
   * id from the host activity and loads previously stored study seconds into tempTime. Setting
   * created makes the next onResume skip its restart, because playback has not begun yet.
   */
  public void onActivityCreated(Bundle savedInstanceState)
  {
    super.onActivityCreated(savedInstanceState);

    this.created = true;

    this.app = ((MlsApplication)this.courseActivity.getApplication());
    this.courseRecordDao = new EnrollDao(DbHelper.getInstance(this.app), this.app);
    this.recordSyncService = new PlayRecordDao(DbHelper.getInstance(this.context), this.app);
    this.localRecordDao = new PerformanceDao(DbHelper.getInstance(this.context), this.app);
    if (savedInstanceState != null) {
      restoreState(savedInstanceState);
      this.restored = true;
    } else {
      this.courseId = ((CourseDetailActivity)getActivity()).course.getId().longValue();

      this.tempTime = this.localRecordDao.getTime(this.courseId);
    }
  }

  /**
   * Reads the watched time, position and chapter id returned by the web view or audio activity,
   * then records them through recordCompletion. A null Intent records nothing.
   */
  public void onActivityResult(int requestCode, int resultCode, Intent data)
  {
    if (data != null) {
      this.currentSeconds = data.getIntExtra("timestamp", 0);
      this.playTime = data.getIntExtra("time", 0);
      this.chapterId = data.getLongExtra("chapterId", 0L);
      this.htmlFlag2 = data.getIntExtra("html", 0);
      this.successFlag = data.getIntExtra("success", 0);
      this.insertOrUpdate = data.getIntExtra("insertUpdata", 0);

      recordCompletion(this.htmlFlag2, this.insertOrUpdate, this.successFlag);
    }
    super.onActivityResult(requestCode, resultCode, data);
  }

  /**
   * The host activity must implement DataTransferListener. Otherwise attaching fails with a
   * ClassCastException naming the activity.
   */
  public void onAttach(Activity activity)
  {
    super.onAttach(activity);
    try {
      this.dataListener = ((DataTransferListener)activity);
    } catch (ClassCastException e) {
      throw new ClassCastException(activity.toString() + " must implement DataTransferListener");
    }
  }

  public void onConfigurationChanged(Configuration newConfig)
  {
    super.onConfigurationChanged(newConfig);

    // Orientation 2 is landscape and 1 is portrait. portrait is set before the layout change
    // because adjustVideoSize reads it.
    if (getResources().getConfiguration().orientation == 2) {
      this.portrait = false;
      enterFullscreen();
    } else if (getResources().getConfiguration().orientation == 1) {
      this.portrait = true;
      exitFullscreen();
    }
  }

  public void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    this.fragmentCreated = true;
  }

  /**
   * The view is inflated and bound only once per fragment instance. Later calls reuse rootLayout
   * after removing it from its old parent, because a view cannot have two parents.
   */
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
  {
    if (this.rootLayout != null) {
      ViewGroup parent = (ViewGroup)this.rootLayout.getParent();
      if (parent != null)
        parent.removeView(this.rootLayout);
    }
    else {
      this.rootLayout = ((RelativeLayout)inflater.inflate(R.layout.mp4_fragment_layout, container, false));

      bindViews();

      initAudio();
    }

    return this.rootLayout;
  }

  public void onDestroy()
  {
    super.onDestroy();
  }

  /**
   * Tears down the player, all three timers and the proxy before the view goes away, so no timer
   * posts to views that no longer exist.
   */
  public void onDestroyView() {
    releasePlayer();

    cancelHideTimers();

    cancelProgressTimer();

    cancelControlTimers();

    releaseAudioTask();
    System.gc();
    super.onDestroyView();
  }

  /**
   * Marks the start of a touch, so the next onScroll can choose the gesture mode.
   */
  public boolean onDown(MotionEvent e)
  {
    this.touchDown = true;
    return false;
  }

  public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY)
  {
    return false;
  }

  public void onLongPress(MotionEvent e)
  {
  }

  /**
   * Always stops counting, releases the player and cancels the control timers. While a chapter is
   * playing, the current position is saved for the chapter. If the activity is only pausing, the
   * study seconds are stored locally and resumeFromPause is set. If it is finishing, the clamped
   * time is submitted to the server.
   */
  public void onPause()
  {
    this.proxyStarted = false;
    this.stopped = true;
    cancelProgressTimer();

    if ((this.mediaPlayer != null) && (!isFinished)) {
      this.pausePosition = this.mediaPlayer.getCurrentPosition();
      if (0 != this.pausePosition) {
        long currentTime = System.currentTimeMillis();
        if (this.pausePosition >= this.position)
          this.recordSyncService.savePlayTimeAndUpdate(this.courseId, this.chapterId, this.position, currentTime);
        else {
          this.recordSyncService.savePlayTimeAndUpdate(this.courseId, this.chapterId, this.position, currentTime);
        }
      }

      if (!this.courseActivity.isFinishing()) {
        this.resumeFromPause = true;
        saveStudyRecord(this.tempTime + this.playTime);
      } else {
        clampPlayTime();
        if (0 != this.playTime) {
          this.currentSeconds = (this.mediaPlayer.getCurrentPosition() / 1000);
          submitRecord(this.playTime, this.currentSeconds, this.chapterId);
        }
      }
    }
    cancelControlTimers();

    Log.i("Mp4Fragment", "计时停止-----------------");

    releasePlayer();

    super.onPause();
  }

  /**
   * Skips the first resume after onActivityCreated. Later, online mode without a network shows the
   * error panel. Otherwise playback restarts after an error or while the surface still exists,
   * since onPause released the player. After a restore or a pause, stored study seconds are
   * rewritten, or deleted when none exist.
   */
  public void onResume()
  {
    super.onResume();

    if (this.created) {
      this.created = false;
    }
    else if ((this.app.getNetworkType() == -1) && (this.onlineMode)) {
      ToastUtil.showToast("当前无网络连接!");
      cancelControlTimers();

      showPlayError();
    } else if (!isFinished)
    {
      if ((this.onlineMode) && 
        (this.mediaLayerLogo.getVisibility() != 0) && (".mp4".equalsIgnoreCase(this.fileType)))
        this.bufferingLayout.setVisibility(View.VISIBLE);
      if (this.refreshLayout.getVisibility() == 0) {
        this.refreshLayout.setVisibility(View.GONE);
      }

      if ((this.showError) || (!this.surfaceDestroyed)) {
        startPlayback();
      }
    }

    if ((this.restored) || (this.resumeFromPause)) {
      this.restored = false;
      if (this.tempTime == 0) {
        this.localRecordDao.deleteByCourse(this.courseId);
      } else {
        saveStudyRecord(this.tempTime);
      }
    }

  }

  /**
   * Writes every value restoreState reads back, under the same keys. The chapter list goes in as a
   * Serializable.
   */
  public void onSaveInstanceState(Bundle outState)
  {
    outState.putBoolean("isStop", this.stopped);

    outState.putBoolean("isCreate", this.created);

    outState.putInt("position", this.position);

    outState.putInt("ptime", this.playTime);

    outState.putLong("chapterId", this.chapterId);

    outState.putString("chapterTitle", this.chapterTitle);

    outState.putString("path", this.mediaPath);

    outState.putString("tcid", this.tcId);

    outState.putLong("courseId", this.courseId);

    outState.putLong("parentRcoId", this.parentRcoId);

    outState.putInt("tempTime", this.tempTime);

    outState.putBoolean("isChanging", this.changing);

    outState.putBoolean("surfaceDestroyed", this.surfaceDestroyed);

    outState.putBoolean("onlineFlag", this.onlineMode);

    outState.putBoolean("isfinish", isFinished);

    outState.putBoolean("isShowErrow", this.showError);

    outState.putBoolean("isError", this.hasError);

    outState.putBoolean("proxyStart", this.proxyStarted);

    outState.putBoolean("showingControlPanel", this.controlPanelShowing);

    outState.putBoolean("isKill", this.killed);

    outState.putBoolean("isMediaPlayerPrepared", this.prepared);

    outState.putInt("mediaPlayerBufferPercent", this.bufferPercent);

    outState.putInt("duration", this.duration);

    outState.putString("header", this.header);

    outState.putString("value", this.headerValue);

    outState.putString("fileType", this.fileType);

    outState.putSerializable("chapterListTemp", this.chapterList);
    super.onSaveInstanceState(outState);
  }

  /**
   * distanceX and distanceY are the previous point minus the current one, so a finger moving right
   * gives a negative distanceX and moving up gives a positive distanceY. Horizontal swipes seek in
   * 3000 ms steps once movement passes 2 dp. Vertical swipes change brightness on the right half
   * of the screen and music volume on the left half, one step per event.
   */
  public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY)
  {
    float x0 = e2.getX() - e1.getX();
    float y0 = e2.getY() - e1.getY();
    float firstPointX = e1.getX();
    int screenWidth = getResources().getDisplayMetrics().widthPixels;

    // The first scroll after touch-down decides between seeking and volume/brightness.
    if (this.touchDown) {
      if (Math.abs(distanceX) >= Math.abs(distanceY)) {
        this.gestureVolumeLayout.setVisibility(View.INVISIBLE);
        this.gestureProgressLayout.setVisibility(View.VISIBLE);
        this.scrollMode = 1;
      }
      else
      {
        this.gestureVolumeLayout.setVisibility(View.VISIBLE);
        this.gestureProgressLayout.setVisibility(View.INVISIBLE);
        this.scrollMode = 2;
      }
    }

    int percent;
    if (this.scrollMode == 1) {
      if (Math.abs(distanceX) > Math.abs(distanceY)) {
        this.videoTitleLayout.setVisibility(View.VISIBLE);
        this.bottomControls.setVisibility(View.VISIBLE);

        if (this.portrait)
          this.volumeBrightnessLayout.setVisibility(View.GONE);
        else
          this.volumeBrightnessLayout.setVisibility(View.VISIBLE);

        cancelHideTimers();
        if (distanceX <= -DensityUtil.dpToPx(this.courseActivity, 2.0F)) {
          this.gestureProgressIcon.setImageResource(R.drawable.mp4_player_forward);
          // Forward steps add 3000 ms until seekTime reaches duration minus 16000 ms, then jump to
          // ten seconds before the end. For a 60000 ms chapter, seekTime climbs to 44000 or more
          // and then becomes 50000.
          if (this.seekTime < this.duration - 16000)
            this.seekTime += 3000L;
          else
            this.seekTime = (this.duration - 10000);
        }
        else if (distanceX >= DensityUtil.dpToPx(this.courseActivity, 2.0F)) {
          this.gestureProgressIcon.setImageResource(R.drawable.mp4_player_backward);
          // Backward steps never go below 3000 ms.
          if (this.seekTime > 3000L)
            this.seekTime -= 3000L;
          else {
            this.seekTime = 3000L;
          }
        }
        if (this.mediaPlayer != null) {
          this.mediaPlayer.seekTo((int)this.seekTime);
          this.gestureProgressText.setText(TextUtil.formatDuration(this.seekTime) + "/" + TextUtil.formatDuration(this.duration));
          if (this.bottomDurationText != null) {
            this.bottomDurationText.setText(formatTime(this.duration));
          }

          if (this.bottomPositionText != null)
            this.bottomPositionText.setText(formatTime(this.currentPosition));
        }
      }
    }
    else if (this.scrollMode == 2)
    {
      this.currentVolume = this.audioManager.getStreamVolume(3);

      if (Math.abs(distanceY) > Math.abs(distanceX)) {
        if (firstPointX > screenWidth / 2.0D) {
          this.gestureVolumeIcon.setImageResource(R.drawable.mp4_player_sun);

          if (distanceY >= DensityUtil.dpToPx(this.context, 2.0F))
            adjustBrightness(20.0F);
          else if (distanceY <= -DensityUtil.dpToPx(this.context, 2.0F)) {
            adjustBrightness(-20.0F);
          }
        }
        else if (firstPointX < screenWidth / 2.0D) {
          if (distanceY >= DensityUtil.dpToPx(this.context, 2.0F)) {
            if (this.currentVolume < this.maxVolume) {
              this.currentVolume += 1;
            }
            this.gestureVolumeIcon.setImageResource(R.drawable.mp4_player_volume);
          } else if (distanceY <= -DensityUtil.dpToPx(this.context, 2.0F)) {
            if (this.currentVolume > 0) {
              this.currentVolume -= 1;
              if (this.currentVolume == 0) {
                this.gestureVolumeIcon.setImageResource(R.drawable.mp4_player_silence);
              }
            }
          }
          // The volume is shown as a share of the stream maximum, so 7 of 15 shows "46%". Flag 0
          // changes the volume without showing the system volume panel.
          percent = this.currentVolume * 100 / this.maxVolume;
          this.gestureVolumeText.setText(percent + "%");
          this.audioManager.setStreamVolume(3, this.currentVolume, 0);

          Message message = new Message();
          message.what = 2;
          message.arg1 = this.currentVolume;
          this.volumeHandler.sendMessage(message);
        }
      }
    }
    this.touchDown = false;
    return false;
  }

  public void onShowPress(MotionEvent e)
  {
  }

  public boolean onSingleTapUp(MotionEvent e)
  {
    return false;
  }

  /**
   * On finger-up, the gesture mode is cleared and both overlays are hidden. Every event, including
   * that one, is then passed to the GestureDetector.
   */
  public boolean onTouch(View v, MotionEvent event)
  {
    if (event.getAction() == MotionEvent.ACTION_UP) {
      this.scrollMode = 0;
      this.gestureVolumeLayout.setVisibility(View.INVISIBLE);
      this.gestureProgressLayout.setVisibility(View.INVISIBLE);

    }

    return this.gestureDetector.onTouchEvent(event);
  }

  public void setInitialSavedState(Fragment.SavedState state)
  {
    super.setInitialSavedState(state);
  }

  /**
   * Runs on the control Timer's thread, so it only posts message 0 and leaves the view work to
   * uiHandler.
   */
  class ProgressTask extends TimerTask
  {
    ProgressTask()
    {
    }

    public void run()
    {
      Mp4PlayerFragment.this.uiHandler.sendEmptyMessage(0);
    }
  }

  /**
   * Posted once, 10 s after startControlTimers, as message 1 to uiHandler.
   */
  class PanelTask extends TimerTask
  {
    PanelTask()
    {
    }

    public void run()
    {
      Mp4PlayerFragment.this.uiHandler.sendEmptyMessage(1);
    }
  }

  /**
   * Posted once, 40 s after startControlTimers unless the mode was 2, as message 3 to uiHandler.
   */
  class SeekHideTask extends TimerTask
  {
    SeekHideTask()
    {
    }

    public void run()
    {
      Mp4PlayerFragment.this.uiHandler.sendEmptyMessage(3);
    }
  }

  /**
   * Each tick while not stopped posts message 5 and adds one second to playTime. This is the only
   * place playTime grows.
   */
  class PlayTimeTask extends TimerTask
  {
    PlayTimeTask()
    {
    }

    public void run()
    {
      if (!Mp4PlayerFragment.this.stopped) {
        Mp4PlayerFragment.this.uiHandler.sendEmptyMessage(5);
        Mp4PlayerFragment.this.playTime += 1;
      }
    }
  }

  /**
   * Fires 3 s after scheduleHideControls and posts message 0 to hideHandler.
   */
  class HideHandlerTask extends TimerTask
  {
    HideHandlerTask()
    {
    }

    public void run()
    {
      Mp4PlayerFragment.this.hideHandler.sendEmptyMessage(0);
    }
  }

  /**
   * Handles the server's answer to one record upload. The constructor gets the play time, position
   * and chapter id from submitRecord, in that order.
   */
  private class PlayCallback
    implements RequestCallback
  {
    private int index;
    private int position;
    private long timeStamp;

    public PlayCallback(int index, int position, long timeStamp)
    {
      this.index = index;
      this.position = position;
      this.timeStamp = timeStamp;
    }

    public void onCancel()
    {
    }

    /**
     * A failed request keeps the record by storing it locally.
     */
    public void onError() {
      Mp4PlayerFragment.this.saveLocally(this.index, this.position, this.timeStamp);
    }

    /**
     * Response code 1 counts as success: it shows a toast, adds one to the learn count and clears
     * playTime. Every other code, including 10, stores the record locally. A response that cannot
     * be parsed is dropped without storing anything.
     */
    public void onFinish(byte[] data) {
      try {
        RecordResponse.UpdateResult response = RecordResponse.UpdateResult.parseFrom(data);
        ResponseHeaderProto.ResponseHeader responseHeader = response.getHeader();
        if (responseHeader.getCode() == 1) {
          ToastUtil.postToast("学习进度更新成功", 1);

          Mp4PlayerFragment.this.course.setExtra4(String.valueOf(Integer.parseInt(Mp4PlayerFragment.this.course.getExtra4().trim()) + 1));
          Mp4PlayerFragment.this.courseRecordDao.updateLearnTimes(Mp4PlayerFragment.this.course.getExtra4(), Mp4PlayerFragment.this.course.getId().longValue());
          Mp4PlayerFragment.this.resetPlayTime();
        }
        else if (responseHeader.getCode() == 10) {
          Mp4PlayerFragment.this.saveLocally(this.index, this.position, this.timeStamp);
        } else {
          Mp4PlayerFragment.this.saveLocally(this.index, this.position, this.timeStamp);
        }
      }
      catch (Exception e)
      {
      }
    }
  }

  /**
   * Worker thread that rewrites pendingUrl through the downloader and sends the result to
   * urlHandler under the key "url". Any exception becomes message 6 to uiHandler. fragment must be
   * set before the thread starts.
   */
  private class UrlFetchThread extends Thread
  {
    Mp4PlayerFragment fragment;


    public void run()
    {
      try
      {
        Log.i("Mp4Fragment", "线程正在执行===================");
        this.fragment.proxyUrl = this.fragment.downloader.rewriteUrl(this.fragment.pendingUrl);
        Message message = new Message();
        Bundle data = new Bundle();
        data.putString("url", this.fragment.proxyUrl);
        message.setData(data);
        this.fragment.urlHandler.sendMessage(message);
      } catch (Exception e) {
        this.fragment.uiHandler.sendEmptyMessage(6);
      }
    }
  }
}
