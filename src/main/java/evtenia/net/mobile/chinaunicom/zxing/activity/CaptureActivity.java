/*
 * Runs the camera screen for scanning barcodes and sends each decoded text to one of several
 * screens. onCreate sets up the views, beep and timer; each onResume forces landscape and calls
 * setupSurface, which opens the camera now or waits for surfaceCreated; onPause closes it again.
 * While the camera is open, captureHandler drives decoding and calls back into handleDecode. A
 * training-course link makes the camera close and a server check start; TrainLoadCallback then
 * picks the next screen, and on failure it posts message 0 to resultHandler, whose CaptureHandler
 * restarts scanning.
 */
package evtenia.net.mobile.chinaunicom.zxing.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.AssetFileDescriptor;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.Button;
import android.widget.Toast;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;

import java.io.IOException;
import java.util.Vector;

import evtenia.net.mobile.chinaunicom.MlsApplication;
import evtenia.net.mobile.chinaunicom.R;
import evtenia.net.mobile.chinaunicom.ServerConfig;
import evtenia.net.mobile.chinaunicom.activity.BaseActivity;
import evtenia.net.mobile.chinaunicom.activity.main.learn.CourseDetailActivity;
import evtenia.net.mobile.chinaunicom.model.course.ContentInfo;
import evtenia.net.mobile.chinaunicom.utils.HttpRequest2;
import evtenia.net.mobile.chinaunicom.utils.LogUtil;
import evtenia.net.mobile.chinaunicom.utils.TextUtil;
import evtenia.net.mobile.chinaunicom.zxing.camera.CameraManager;
import evtenia.net.mobile.chinaunicom.zxing.decoding.CaptureActivityHandler;
import evtenia.net.mobile.chinaunicom.zxing.decoding.InactivityTimer;
import evtenia.net.mobile.chinaunicom.zxing.view.ViewfinderView;
import evtenia.net.proto.request.ValueRecordProto;

public class CaptureActivity extends BaseActivity implements SurfaceHolder.Callback {

	/**
	 * Passed as both the left and right volume to MediaPlayer.setVolume, whose scale runs from 0.0
	 * to 1.0.
	 */
	private static final float BEEP_VOLUME = 0.10f;
	/**
	 * True from surfaceCreated until surfaceDestroyed; setupSurface reads it to decide whether it
	 * can open the camera right away.
	 */
	private boolean hasSurface;
	private InactivityTimer inactivityTimer;
	private MediaPlayer beepPlayer;
	/**
	 * Set false in initViews when the ringer is not in normal mode; it controls both whether the
	 * player is built and whether it plays.
	 */
	private boolean playBeep;
	private boolean vibrate;

	private Button cancelButton;
	private long learnerId;
	private SurfaceView previewView;
	private ViewfinderView viewfinderView;
	/**
	 * Created in initCamera only after the camera opens, and set back to null by closeCamera, so
	 * getHandler returns null while the camera is closed.
	 */
	private CaptureActivityHandler captureHandler;
	/**
	 * Passed to the CaptureActivityHandler constructor; setupSurface resets this and characterSet
	 * to null.
	 */
	private Vector<BarcodeFormat> decodeFormats;
	private String characterSet;
	
	/**
	 * Package-visible so TrainLoadCallback can post message 0 to it.
	 */
	Handler resultHandler = new CaptureHandler(this);
	
	/**
	 * If opening the driver throws an IOException or RuntimeException, the method returns without
	 * creating captureHandler.
	 */
	private void initCamera(SurfaceHolder surfaceHolder) {
		try {
			CameraManager.getInstance().openDriver(surfaceHolder);
		} catch (IOException ioe) {
			return;
		} catch (RuntimeException e) {
			return;
		}
		// An existing handler is kept as it is; closeCamera nulls it, so a new one is built after
		// each pause.
		if (captureHandler == null) {
			captureHandler = new CaptureActivityHandler(this, decodeFormats,
					characterSet);
		}
	}
	
	/**
	 * Sends learnerId in the record's time-millis field and the numeric trainId as its value to
	 * checkClassUrl; TrainLoadCallback receives trainId and url to choose the next screen.
	 */
	private void loadTrainCourse(String trainId,final String url){
		try {
			ValueRecordProto.ValueRecord.ValueRecordBuilder builder = ValueRecordProto.ValueRecord.newBuilder();
			builder.setTimeMillis(learnerId);
			// Throws NumberFormatException for a non-numeric id such as "12a", which the catch
			// below handles.
			builder.setValue(Integer.parseInt(trainId));
			ValueRecordProto.ValueRecord record = builder.buildChecked();
			HttpRequest2 request = new HttpRequest2(ServerConfig.checkClassUrl, null);
			request.setBody(record.toByteArray());
			request.setCallback(new TrainLoadCallback(CaptureActivity.this,trainId,url));
			// 异步发送请求
			request.runAsync();
		} catch (Exception e) {
			e.printStackTrace();
			// The camera is already closed and a wait dialog is showing at this point; message 0
			// makes CaptureHandler close the dialog, restart scanning and show a network error.
			resultHandler.sendEmptyMessage(0);
		} 
	}
	
	/**
	 * Runs once from onCreate, so CameraManager.init runs before onResume first reaches initCamera
	 * through setupSurface.
	 */
	private void initViews() {
		viewfinderView = (ViewfinderView) findViewById(R.id.viewfinder_view);
		previewView = (SurfaceView) findViewById(R.id.preview_view);
		cancelButton = (Button) findViewById(R.id.btn_cancel_scan);
		CameraManager.init(getApplication());
		hasSurface = false;
		inactivityTimer = new InactivityTimer(CaptureActivity.this);
		// 从系统设置中检测系统声音(铃音/静音)的改变
		playBeep = true;
		// The ringer mode is read only here, at creation; silent or vibrate mode turns the beep
		// off for the whole screen.
		AudioManager audioService = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
		if (audioService.getRingerMode() != AudioManager.RINGER_MODE_NORMAL) {
			playBeep = false;
		}
		initBeepSound();
		vibrate = true;
		//取消按钮
		cancelButton.setOnClickListener(new FinishClickListener(this));

	}
	

	/**
	 * Builds and prepares the player at most once, so a later start() plays without waiting; if an
	 * IOException occurs the player stays null and no sound plays.
	 */
	private void initBeepSound() {
		if (playBeep && beepPlayer == null) {
			setVolumeControlStream(AudioManager.STREAM_MUSIC);
			beepPlayer = new MediaPlayer();
			beepPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
			// The rewind listener seeks back to 0 so the next start() plays the beep again from
			// the beginning.
			beepPlayer.setOnCompletionListener(beepListener);

			AssetFileDescriptor file = getResources().openRawResourceFd(R.raw.beep);
			try {
				beepPlayer.setDataSource(file.getFileDescriptor(), file.getStartOffset(), file.getLength());
				file.close();
				beepPlayer.setVolume(BEEP_VOLUME, BEEP_VOLUME);
				beepPlayer.prepare();
			} catch (IOException e) {
				beepPlayer = null;
			}
		}
	}

	/**
	 * Vibrates for 200 ms after each decode; vibrate is always true once initViews has run.
	 */
	private void playBeepAndVibrate() {
		if (playBeep && beepPlayer != null) {
			beepPlayer.start();
		}
		if (vibrate) {
			Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
			vibrator.vibrate(200L);
		}
	}

	/**
	 * Quits the handler, then nulls it so the next initCamera builds a new one, then stops the
	 * preview; called from onPause and before the server check.
	 */
	private void closeCamera(){
		if (captureHandler != null) {
			captureHandler.quitSynchronously();
			captureHandler = null;
		}
		CameraManager.getInstance().stopPreview();
	}
	
	/**
	 * When the beep has finished playing, rewind to queue up another one.
	 */
	private final MediaPlayer.OnCompletionListener beepListener = new RewindCompletionListener(this);

	/**
	 * Package-visible so CaptureHandler can restart scanning after a failed server check.
	 */
	final void setupSurface() {

		SurfaceHolder surfaceHolder = previewView.getHolder();
		if (hasSurface) {
			// The activity was paused but not stopped, so the surface still exists. Therefore
			// surfaceCreated() won't be called, so init the camera here.
			initCamera(surfaceHolder);
		} else {
			// Install the callback and wait for surfaceCreated() to init the camera.
			surfaceHolder.addCallback(this);
			// Android 3.0 and later ignore this and set the type on their own; older versions need
			// it for a camera preview.
			surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
		}
		decodeFormats = null;
		characterSet = null;
	}

	public ViewfinderView getViewfinderView() {
		return viewfinderView;
	}

	/**
	 * Compares the text with three server link patterns, each made of serverHost plus a path,
	 * using indexOf, so a pattern found anywhere in the text counts as a match; an exception in
	 * any branch falls back to ScanResultActivity.
	 */
	public void handleDecode(Result rawResult, Bitmap barcode) {
		inactivityTimer.onActivity();
		playBeepAndVibrate();
		String result = rawResult.getText();
		try {
			if (result.equals("")) {
				Toast.makeText(CaptureActivity.this, "扫描失败！", Toast.LENGTH_SHORT).show();
			} else if(result.indexOf(ServerConfig.serverHost+"/ilearn/mls/jsp/imp_training_course_info.jsp?tbc_id=") != -1){
				// Takes everything after the first '=': for example,
				// ".../imp_training_course_info.jsp?tbc_id=57" gives "57".
				String trainId=result.substring(result.indexOf("=")+1);
				LogUtil.logError("trainId-------------------------"+trainId);
				//如果是http协议则请求链接改为https
				if (!ServerConfig.useHttp) {
					result =TextUtil.toHttps(result);
				}
				// The camera is closed before the request starts; the wait dialog stays up until
				// the callback or message 0 closes it.
				closeCamera();
				showWaitDialog(R.string.course_loading_wait);
				loadTrainCourse(trainId, result);
				
			}else if(result.indexOf(ServerConfig.serverHost+"/ilearn/en/cst_learner2/jsp/app_trainorcourse_info.jsp?tbc_id=") != -1){
				Intent resultIntent = new Intent();
				String trainId =result.substring(result.indexOf("=")+1);
				LogUtil.logError("trainId-------------------------"+trainId);
				// Long.valueOf throws for a non-numeric id, which sends control to the fallback
				// below.
				resultIntent.putExtra("trainId", Long.valueOf(trainId));
				// Returns result code 1 to the calling screen with the id as a long extra.
				CaptureActivity.this.setResult(1, resultIntent);
				CaptureActivity.this.finish();
			}else if(result.indexOf(ServerConfig.serverHost+"/ilearn/mls/player/course_view_msg.jsp?icr_id=") != -1){
				Intent intent=new Intent();
				String trainId =result.substring(result.indexOf("=")+1);
				LogUtil.logError("courseId-------------------------"+trainId);
				ContentInfo contentInfo=new ContentInfo();
				contentInfo.setId(Long.valueOf(Long.parseLong(trainId)));
				intent.putExtra("currentCourse",contentInfo);
				intent.setClass(this, CourseDetailActivity.class);
				startActivity(intent);
				finish();
			}else {
				Intent intent=new Intent();
				intent.setClass(this, ScanResultActivity.class);
				intent.putExtra("result", result);
				startActivity(intent);
				CaptureActivity.this.finish();
			}
		} catch (Exception e) {
			e.printStackTrace();
			Intent intent=new Intent();
			intent.setClass(this, ScanResultActivity.class);
			intent.putExtra("result", result);
			startActivity(intent);
			CaptureActivity.this.finish();
		} 
	}

	public Handler getHandler() {
		return captureHandler;
	}

	public void drawViewfinder() {
		viewfinderView.drawViewfinder();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.camera);
		// Read once at creation and later sent to the server by loadTrainCourse.
		learnerId = ((MlsApplication)getApplication()).getCurrentUser().getUserId();
		initViews();
	}

	@Override
	protected void onDestroy() {
		inactivityTimer.shutdown();
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Releases the camera on every pause; the surface may survive, and setupSurface detects
		// that through hasSurface on resume.
		closeCamera();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Landscape is forced on every resume, and the orientation is only set when it differs.
		if (this.getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
			this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		}
		setupSurface();
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		// The guard makes sure the camera is opened only once for each surface lifetime.
		if (!hasSurface) {
			hasSurface = true;
			initCamera(holder);
		}
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		// Clearing the flag makes the next setupSurface register the callback and wait for a new
		// surface.
		hasSurface = false;
	}

}
