package evtenia.net.mobile.chinaunicom.activity.main.mediaplayer;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Timer;
import java.util.TimerTask;

import evtenia.net.mobile.chinaunicom.MlsApplication;
import evtenia.net.mobile.chinaunicom.R;
import evtenia.net.mobile.chinaunicom.ServerConfig;
import evtenia.net.mobile.chinaunicom.activity.BaseActivity;
import evtenia.net.mobile.chinaunicom.server.LocalProxyServer;
import evtenia.net.mobile.chinaunicom.server.ProxyRegistry;
import evtenia.net.mobile.chinaunicom.utils.proxy.ProxyServer;

/**
 * 自定义的播放器
 */
public class SurfaceActivity extends BaseActivity implements MediaPlayer.OnBufferingUpdateListener {
	private String mediaPath;// 视频源
	private Uri uri;// 视频源地址
	private LocalProxyServer ps;// 本地代理服务器
	/**
	 * Created by startBufferProxy for network sources and stopped by cleanup.
	 */
	ProxyServer bc;// 在线视频缓冲代理
	private String chaTitle;// 标题
	/**
	 * Handed to LocalProxyServer.setRcoId each time the local proxy is enabled.
	 */
	private long rcoId;
	private String strHeader; //请求Header
	private String userTicket; //用户ticket
	private long courseId;// 课程id
	private Timer timer;// 控制条hide的定时器
	private ControlsHideTask controlTimerTask;// 控制条hide的定时器执行的task
	private Timer elapsedTimer;// 定时器
	private ElapsedTimeTask elapsedTimerTask;// 定时器执行的task
	/**
	 * While true, updateProgress leaves the seek bar and time labels alone and returns 0.
	 */
	boolean seeking = false;
	/**
	 * Incremented on the elapsed timer's thread and reset to 0 by cancelProgressTimer; it is
	 * returned as the time extra.
	 */
	int elapsedSeconds = 0;// 已经播发的秒数
	private Button playButton;// 播放/暂停
	private Button playBtnRight;
	private Button stopButton;
	/**
	 * Whole seconds truncated from the player position in milliseconds; it is returned as the
	 * timestamp extra.
	 */
	int playedSeconds;// 停止播放时的播放位置
	private SurfaceView surfaceView;
	RelativeLayout logoLayout;
	RelativeLayout bottomControls;
	RelativeLayout titleLayout;// 标题部分视图
	private LinearLayout backLayout;// 返回键
	SeekBar progressBar;// 拖动条
	TextView durationText;// 视频总长度文本
	private TextView titleText;// 标题
	MediaPlayer mp;// 播放器
	/**
	 * Cleared when a new player is built and when ErrorListener sees an error.
	 */
	boolean prepared;// 准备装载
	boolean controlsShown;// 控制条是否被显示
	private int screenWidth;//屏幕宽度
	private int screenHeight; //屏幕高度
	private LinearLayout playLayout;// 播放/暂停
	private LinearLayout previousLayout;// 后退
	private LinearLayout nextLayout;// 前进
	TextView positionText;// 视频当前位置
	private static final String LOG_TAG = "main";
	int resumePosition = 0;
	String bufferKey = null;
	Thread bufferThread;
	private PlaybackState status = PlaybackState.STOPPED;
	private int pendingSeek = -1;
	private Timer pendingSeekTimer = null;
	private TimerTask pendingSeekTimerTask = null;
	private int backPressCount; // 返回按键点击计数,连续点击两次才退出播放器
	/**
	 * Null until the first back press; the double-press test unboxes it only once the count is
	 * already 2.
	 */
	private Long firstPressTime; // 第一次点击返回按键的时间
	private Handler uiHandler = new Handler();
	private final int seekDelay = 500;

	/**
	 * 开启缓冲进程
	 */
	private void startBufferProxy() {
		// Builds a buffering proxy over the external-storage cache directory, passes it the
		// request header and ticket, and starts BufferThread; any failure is printed and
		// swallowed.
		try {
			String path = getCachePath();
			bc = new ProxyServer(path, 4 * 1024 * 1024, 10);
			bc.setPlayerInfo(strHeader, userTicket);
			bufferKey = "" + System.currentTimeMillis();
			bc.sourceUrl = bufferKey;
			bc.targetUrl = mediaPath;
			bufferThread = new BufferThread(this);
			bufferThread.start();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * 获取本地资源代理服务器暂时缓存路径
	 * @return 路径
	 */
	private String getCachePath() {
		String path = android.os.Environment.getExternalStorageDirectory().getAbsolutePath() + "/ProxyBuffer/" + "files";
		return path;
	}

	/**
	 * 取消定时timer
	 */
	private void cancelProgressTimer() {
		// A cancelled Timer cannot be scheduled again, so it is dropped and startProgressTimer
		// builds a new one.
		if (elapsedTimer != null) {
			elapsedTimer.cancel();
			elapsedTimer = null;
		}
		if (elapsedTimerTask != null) {
			elapsedTimerTask.cancel();
			elapsedTimerTask = null;
		}
		elapsedSeconds = 0;
	}

	/**
	 * 取消控制timer
	 */
	final void cancelControlsTimer() {
		// Uses the same drop-and-null pattern, so scheduleHideControls can recreate the timer.
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
		if (controlTimerTask != null) {
			controlTimerTask.cancel();
			controlTimerTask = null;
		}
	}

	/**
	 * 释放播放器资源
	 */
	private void releasePlayer() {
		// Stops a playing player before releasing it; exceptions are ignored so the proxy is still
		// disabled afterwards.
		try {
			if (mp != null) {
				if (mp.isPlaying()) {
					mp.stop();
				}
				mp.release();
				mp = null;
			}
			// 关闭本地资源代理服务器
		} catch (Exception localException) {
		}
		setProxyEnabled(false);
		ps = null;
		System.gc();
	}

	/**
	 * 后退
	 */
	final void seekBackward() {
		// Jumps 5 seconds back, so 42000 ms becomes 37000 ms; the target is passed to seekTo as
		// computed.
		int k = mp.getCurrentPosition() - 5 * 1000;
		mp.seekTo(k);
		mp.start(); // 避免seek前视频停止，seek会没有效果
		updateProgress();
	}

	/**
	 * 前进
	 */
	final void seekForward() {
		// Jumps 15 seconds ahead, so 42000 ms becomes 57000 ms.
		int k = mp.getCurrentPosition() + 15 * 1000;
		mp.seekTo(k);
		mp.start();// 避免seek前视频停止，seek会没有效果
		updateProgress();
	}

	/**
	 * 更新进度条
	 * @return 当前视频位置
	 */
	final int updateProgress() {
		// Returns the position in milliseconds, or 0 while there is no player or the seek bar is
		// being dragged.
		int i = 0;

		if ((mp == null) || (seeking)) {
			return 0;
		}
		i = mp.getCurrentPosition();
		int j = mp.getDuration();

		if ((progressBar != null) && (j > 0)) {
			progressBar.setProgress(i);
		}

		if (durationText != null) {
			// Formatting milliseconds as a date keeps only minutes and seconds, so 125000 ms reads
			// 02:05 and so does 3725000 ms.
			durationText.setText(new SimpleDateFormat("mm:ss").format(Integer.valueOf(mp.getDuration())));
		}

		if (positionText != null) {
			positionText.setText(new SimpleDateFormat("mm:ss").format(Integer.valueOf(i)));
		}

		return i;
	}

	/**
	 * 重置surface的边界
	 */
	final void resizeSurface() {
		// Fits the surface to the screen while keeping the video's aspect ratio: it fills the
		// width in portrait and the height in landscape.
		if (mp == null) {
			return;
		}
		// 得到屏幕高度和宽度
		DisplayMetrics dm = getResources().getDisplayMetrics();
		screenWidth = dm.widthPixels;
		screenHeight = dm.heightPixels;
		// 播放视频的宽和高
		int iVideoWidth = mp.getVideoWidth();
		int iVideoHeight = mp.getVideoHeight();
		// A zero size means the video size is not known yet, and it would divide by zero below.
		if (iVideoWidth == 0 || iVideoHeight == 0) {
			return;
		}

		if (iVideoWidth < screenWidth) {
			if (screenWidth < screenHeight) {
				ViewGroup.LayoutParams params1 = surfaceView.getLayoutParams();
				params1.width = screenWidth;
				// A 1080 by 1920 portrait screen and a 640 by 360 video give a 1080 by 607
				// surface.
				params1.height = (screenWidth * iVideoHeight / iVideoWidth);
				surfaceView.setLayoutParams(params1);
				surfaceView.refreshDrawableState();
			} else {
				ViewGroup.LayoutParams params2 = surfaceView.getLayoutParams();
				params2.height = screenHeight;
				// A 1920 by 1080 landscape screen and a 640 by 360 video give a 1920 by 1080
				// surface.
				params2.width = (screenHeight * iVideoWidth / iVideoHeight);
				surfaceView.setLayoutParams(params2);
				surfaceView.refreshDrawableState();
			}
		} else {
			if (screenWidth < screenHeight) {
				ViewGroup.LayoutParams params1 = surfaceView.getLayoutParams();
				params1.width = screenWidth;
				params1.height = (screenWidth * iVideoHeight / iVideoWidth);
				surfaceView.setLayoutParams(params1);
				surfaceView.refreshDrawableState();
			} else {
				ViewGroup.LayoutParams params2 = surfaceView.getLayoutParams();
				params2.height = screenHeight;
				params2.width = (screenHeight * iVideoWidth / iVideoHeight);
				surfaceView.setLayoutParams(params2);
				surfaceView.refreshDrawableState();
			}
		}
	}

	/**
	 * 准备视频源
	 */
	public void prepareSource() {
		// Outside debug mode, a uri without a host goes through the local proxy and one with a
		// host goes to the buffering proxy; debug mode always uses the local proxy.
		if (!MlsApplication.debugMode) {
			if (uri.getHost() == null) {
				// 本地资源
				setProxyEnabled(true);
				if (mediaPath != null) {
					// Drops the first 11 characters and appends the rest to the local proxy
					// address; mediaPath keeps the shortened value, and a shorter path throws out
					// of this method.
					mediaPath = mediaPath.substring(11);
					try {
						mp.reset();
						mp.setDataSource("http://127.0.0.1:" + ServerConfig.cityTotal + mediaPath);
						// prepare blocks until the source is ready; each failure is printed and
						// turned into the error dialog.
						mp.prepare();
					} catch (IllegalArgumentException e) {
						e.printStackTrace();
						showErrorDialog();
					} catch (SecurityException e) {
						e.printStackTrace();
						showErrorDialog();
					} catch (IllegalStateException e) {
						e.printStackTrace();
						showErrorDialog();
					} catch (Exception e) {
						e.printStackTrace();
						showErrorDialog();
					}
				}
			} else {
				// For a network source this method sets no data source on the player.
				startBufferProxy();
			}
		} else {
			setProxyEnabled(true);
			if (mediaPath != null) {
				// 开启本地服务解密
				mediaPath = mediaPath.substring(11);
				try {
					mp.reset();
					mp.setDataSource("http://127.0.0.1:" + ServerConfig.cityTotal + mediaPath);
					mp.prepare();
				} catch (IllegalArgumentException e) {
					e.printStackTrace();
					showErrorDialog();
				} catch (SecurityException e) {
					e.printStackTrace();
					showErrorDialog();
				} catch (IllegalStateException e) {
					e.printStackTrace();
					showErrorDialog();
				} catch (IOException e) {
					e.printStackTrace();
					showErrorDialog();
				}
			}
		}

		// 屏幕方向随传感器旋转
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
	}

	/**
	 * 开启播放器
	 * @param seekValue 暂停位置
	 */
	protected void startPlayer(int seekValue) {
		// Builds a fresh MediaPlayer on each call and attaches the surface plus the prepared,
		// completion and error listeners before prepareSource runs; seekValue goes to
		// SurfacePreparedListener.
		try {
			prepared = false;
			mp = new MediaPlayer();
			mp.setAudioStreamType(AudioManager.STREAM_MUSIC);
			mp.setDisplay(surfaceView.getHolder());
			Log.i(LOG_TAG, "开始装载");
			mp.setOnPreparedListener(new SurfacePreparedListener(SurfaceActivity.this, seekValue));//装载监听
			mp.setOnCompletionListener(new CompletionListener(SurfaceActivity.this)); // 播放完毕监听
			mp.setOnErrorListener(new ErrorListener(SurfaceActivity.this)); //错误监听

			prepareSource();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 开启或关闭本地资源解密代理服务
	 * @param enabled true开启代理服务,false 关闭代理服务
	 */
	public void setProxyEnabled(boolean enabled) {
		int port = ServerConfig.cityTotal;
		File cacheRoot = Environment.getExternalStorageDirectory();

		if (enabled) {
			// 开启本地服务
			ps = new LocalProxyServer("127.0.0.1", port, cacheRoot, false);
			long l = rcoId;
			LocalProxyServer.setRcoId(l);
			ProxyRegistry.register(ps);
		} else if (ps != null) {
			ProxyRegistry.unregister(ps);
			ps = null;
		}
	}

	/**
	 * 显示错误dialog
	 */
	public void showErrorDialog() {
		// Debug mode reports a local file failure and otherwise a network failure; in both cases
		// the OK listener finishes the activity.
		TextView text = new TextView(this);
		text.setTextColor(Color.WHITE);
		text.setTextSize(text.getTextSize() + 1);
		AlertDialog.Builder alert = new AlertDialog.Builder(this).setTitle("友情提示");
		if (MlsApplication.debugMode) {
			text.setText(" 播放本地视频失败,确认文件是否存在或已损坏");
			alert.setView(text).setPositiveButton("确定", new ErrorDialogOkListener(SurfaceActivity.this)).show();
		} else {
			text.setText(" 在线播放视频失败，确认网络是否稳定");
			alert.setView(text).setPositiveButton("确定", new NetworkErrorDialogOkListener(SurfaceActivity.this)).show();
		}
	}

	/**
	 * 显示控制条
	 */
	public void showControls(int time) {
		// 进度条显示位置重设
		if (!controlsShown) {
			updateProgress();
			controlsShown = true;
		}
		// Every call sends message 0x02 to controlHandler, whether or not the controls were
		// already shown.
		controlHandler.sendEmptyMessage(0x02);
	}

	/**
	 * 开始和暂停播放
	 */
	protected void togglePlayPause() {
		if (mp != null && mp.isPlaying()) {
			mp.pause();
			playButton.setBackgroundResource(R.drawable.ic_media_play);
		} else {
			if (mp != null) {
				playButton.setBackgroundResource(R.drawable.ic_media_pause);
				mp.start();
				showControls(3000);
			}
		}
	}

	/**
	 * 定时器监听
	 */
	private Handler controlHandler = new TimerHandler(SurfaceActivity.this);

	/**
	 * 开始计算已播放的秒数
	 */
	public void startProgressTimer() {
		// 定时器没有或被cancel掉了，重新new
		if (elapsedTimer == null) {
			// The task fires at once and then every 1000 ms; replacing the old task keeps a single
			// counter running.
			elapsedTimer = new Timer(true);
		}
		if (elapsedTimer != null) {
			// 如果有正在执行的，先cancel
			if (elapsedTimerTask != null) {
				elapsedTimerTask.cancel();
			}
			// 重新实例化task
			elapsedTimerTask = new ElapsedTimeTask();
			// 启动timer
			elapsedTimer.schedule(elapsedTimerTask, 0, 1000);
		}
	}

	/**
	 * 重写返回按钮，强制退出后台
	 */
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// 返回键
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			// Each back key event, down or up, records the current position as the result when it
			// is nonzero.
			if (mp != null) {
				// 停止播放点击返回时间
				playedSeconds = mp.getCurrentPosition() / 1000;
				if (playedSeconds != 0) {
					Intent it = new Intent();
					// 记录时间点
					it.putExtra("timestamp", playedSeconds);
					it.putExtra("time", elapsedSeconds);
					setResult(1, it);
				}
			}
			// Only the first down event of a press counts, so key repeats and up events do not
			// advance the count.
			if (event.getAction() == KeyEvent.ACTION_DOWN && event.getRepeatCount() == 0) {
				// 如果是第一次点击返回按键，记录点击次数，记录点击时间，弹出不退出信息提醒
				backPressCount++;
				// On the first press the count becomes 1, the test fails and the time is stamped.
				// A second press within 4000 ms reaches 2 and exits, while a later one resets the
				// count to 1 and restarts the window.
				if (backPressCount == 2 && (System.currentTimeMillis() - firstPressTime) <= 4000) {
					cancelProgressTimer();
					cancelControlsTimer();
					cleanup();
					MlsApplication app = (MlsApplication) getApplication();
					app.getCommonUtils().popActivity(this);
					// Only this exit path returns false; every other back event returns true, so
					// the default back handling never runs.
					return false;
				} else {
					backPressCount = 1;
					// 第一次点击返回按钮
					firstPressTime = System.currentTimeMillis();
					Toast.makeText(this, R.string.click_again_exit, Toast.LENGTH_SHORT).show();
				}
			}
			return true;
		}
		return super.dispatchKeyEvent(event);
	}

	Handler hideHandler = new HideOverlayHandler(SurfaceActivity.this);

	public void scheduleHideControls() {
		// Each call cancels the pending task and starts a fresh one-shot 3000 ms countdown, so
		// hideHandler gets its message 3 seconds after the last call.
		if (timer == null) {
			timer = new Timer(true);
		}

		if (timer != null) {
			if (controlTimerTask != null) {
				controlTimerTask.cancel();
			}

			controlTimerTask = new ControlsHideTask();
			timer.schedule(controlTimerTask, 3000);
		}
	}

	/**
	 * 取消媒体播放时所有的线程
	 */
	public void cleanup() {
		// Stops the buffering proxy and interrupts its thread, then drops progressHandler, so
		// later reads of that field see null.
		try {
			if (bc != null) {
				bc.stop();
			}
			if (bufferThread != null) {
				bufferThread.interrupt();
			}
			bufferThread = null;
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			progressHandler = null;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	class ControlsHideTask extends TimerTask {
		public void run() {
			// Runs on the timer thread, so the work is handed to hideHandler.
			hideHandler.sendEmptyMessage(0);
		}
	}

	/**
	 * 视频缓冲时刷新progressBar
	 */
	@Override
	public void onBufferingUpdate(MediaPlayer mp, int percent) {
		progressBar.setSecondaryProgress(percent);
	}

	Handler progressHandler = new ProgressHandler(SurfaceActivity.this);

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Both orientations do the same thing: reveal the title and controls, restart the hide
		// countdown and refit the surface to the new screen size.
		if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			titleLayout.setVisibility(View.VISIBLE);
			bottomControls.setVisibility(View.VISIBLE);
			scheduleHideControls();
			resizeSurface();
		} else if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
			titleLayout.setVisibility(View.VISIBLE);
			bottomControls.setVisibility(View.VISIBLE);
			scheduleHideControls();
			resizeSurface();
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_video);
		// 不锁屏
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		// The extras must be present; the path is parsed into uri only outside debug mode, which
		// matches the check in prepareSource.
		Bundle b = getIntent().getExtras();
		mediaPath = b.getString("path");
		rcoId = b.getLong("rcoid");
		courseId = b.getLong("cid");
		strHeader = b.getString("header");
		userTicket = b.getString("value");
		chaTitle = b.getString("chaTitle");
		if (!MlsApplication.debugMode) {
			uri = Uri.parse(mediaPath);
		}
		DisplayMetrics dm = getResources().getDisplayMetrics();
		screenWidth = dm.widthPixels;
		screenHeight = dm.heightPixels;
		titleLayout = (RelativeLayout) this.findViewById(R.id.video_title_layout);
		logoLayout = (RelativeLayout) this.findViewById(R.id.mediaLayer_logo);
		logoLayout.setVisibility(View.VISIBLE);
		backLayout = (LinearLayout) findViewById(R.id.goBack);
		backLayout.setOnClickListener(clickListener);
		bottomControls = (RelativeLayout) this.findViewById(R.id.RelativeLayout01);
		titleText = (TextView) findViewById(R.id.sv_top_main_text);//视频名称
		progressBar = (SeekBar) findViewById(R.id.SeekBar01);//进度条
		surfaceView = (SurfaceView) findViewById(R.id.SurfaceView01);//视频view
		positionText = (TextView) this.findViewById(R.id.cPosition_tview);//当前时间
		durationText = (TextView) this.findViewById(R.id.duration_tview);//视频长度

		playLayout = (LinearLayout) findViewById(R.id.btn_play_layout);//暂停
		previousLayout = (LinearLayout) findViewById(R.id.btn_Pre_layout);//后退
		nextLayout = (LinearLayout) findViewById(R.id.btn_next_layout);//快进
		playLayout.setOnClickListener(clickListener);
		previousLayout.setOnClickListener(clickListener);
		nextLayout.setOnClickListener(clickListener);

		playButton = (Button) findViewById(R.id.btn_play);
		playBtnRight = (Button) findViewById(R.id.btn_pause);
		stopButton = (Button) findViewById(R.id.btn_stop);

		// sfc and the other listeners are field initializers, so they run during construction and
		// exist by the time onCreate wires them.
		surfaceView.getHolder().addCallback(sfc);//surface监听
		surfaceView.getHolder().setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
		surfaceView.setOnTouchListener(touchListener);//surface触碰监听
		progressBar.setOnSeekBarChangeListener(seekListener);//进度监听
	}

	/**
	 * 状态
	 */
	private enum PlaybackState {
		STOPPED, PLAYING, PAUSED,
	}

	/**
	 * Adds one on each run; startProgressTimer schedules it every 1000 ms, so the count is in
	 * seconds.
	 */
	class ElapsedTimeTask extends TimerTask {
		public void run() {
			elapsedSeconds++;
		}

	}

	private SurfaceHolder.Callback sfc = new SurfaceCallback(SurfaceActivity.this);
	private SeekBar.OnSeekBarChangeListener seekListener = new SeekListener(SurfaceActivity.this);
	private View.OnTouchListener touchListener = new TouchListener(SurfaceActivity.this);
	private View.OnClickListener clickListener = new SurfaceClickListener(SurfaceActivity.this);
	Handler bufferHandler = new DelayedActionHandler(SurfaceActivity.this);
	Handler errorHandler = new TimeDisplayHandler(SurfaceActivity.this);

	@Override
	protected void onDestroy() {
		// Releases the player and disables the proxy before the base class tears down.
		releasePlayer();
		super.onDestroy();
	}
}
