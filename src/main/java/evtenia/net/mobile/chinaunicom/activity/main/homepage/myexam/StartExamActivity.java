/*
 * Runs an exam page in a WebView, building its address from server settings and the exam details
 * passed in the Intent. onCreate shows a wait dialog, starts a one-second timer and reads the exam
 * id plus the file and sequence extras. It wires the buttons and WebView clients to helper classes
 * that each receive this activity. It then copies the app's JSESSIONID into the WebView cookie
 * store, and only after that loads start_exam_pad.jsp, so the page opens in the same server
 * session. Leaving goes through the back key's confirmation dialog, and onDestroy stops the timer.
 */
package evtenia.net.mobile.chinaunicom.activity.main.homepage.myexam;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.http.cookie.Cookie;

import evtenia.net.mobile.chinaunicom.MlsApplication;
import evtenia.net.mobile.chinaunicom.R;
import evtenia.net.mobile.chinaunicom.ServerConfig;
import evtenia.net.mobile.chinaunicom.activity.BaseActivity;
import evtenia.net.mobile.chinaunicom.utils.HttpRequest2;

public class StartExamActivity extends BaseActivity {

	WebView webView;
	Cookie sessionCookie = null;
	CookieManager cookieManager = CookieManager.getInstance();
	Button returnButton, submitButton, refreshButton;
	boolean ready = true;
	long userId;
	/**
	 * Read from the "examid" extra; 0 when that extra is absent.
	 */
	long examId;
	boolean loaded;
	int elapsedSeconds = 0;
	/**
	 * Intent extras passed unchanged into the exam URL; an absent one becomes the text "null" in
	 * the query string.
	 */
	String filePath, fileDir, firstName, examSeq, quesNum, viewExam;
	// 计时器
	private Timer timer = null;
	private TimerTask timerTask = null;

	// 启动计时器
	private void startTimer() {
		elapsedSeconds = 0;
		if (timer == null) {
			timer = new Timer();
		}
		if (timerTask == null) {
			timerTask = new ExamTimerTask(StartExamActivity.this);
		}
		if (timer != null && timerTask != null) {
			// 周期性执行时间任务
			timer.schedule(timerTask, 0, 1000);
		}
	}

	// 停止计时器
	private void stopTimer() {
		// Both fields are nulled after cancelling so a later startTimer builds new objects.
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
		if (timerTask != null) {
			timerTask.cancel();
			timerTask = null;
		}
		elapsedSeconds = 0;
	}

	final void showExitDialog() {
		AlertDialog.Builder dialog = new AlertDialog.Builder(this);
		dialog.setTitle("友情提示");
		// Not cancelable: only the confirm or cancel button, each handed this activity, closes it.
		dialog.setMessage("确认退出测试？").setCancelable(false)
				.setPositiveButton(R.string.confirm, new FinishActivityListener(this))
				.setNegativeButton(R.string.cencel, new CancelDialogListener(this));
		dialog.create().show();
	}
	
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		boolean result = false;
		// Only the first press of back is intercepted; repeats and all other events take the
		// default path.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN
				&& event.getRepeatCount() == 0) {
			showExitDialog();
			result = true;
		} else {
			result = super.dispatchKeyEvent(event);
		}
		return result;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_exam);
		webView = (WebView) findViewById(R.id.exam_webview);
		webView.getSettings().setJavaScriptEnabled(true);
		showWaitDialog(R.string.course_loading_wait);
		startTimer();// 启动计时器
		Intent intent = getIntent();
		examId = intent.getLongExtra("examid", 0);
		filePath = intent.getStringExtra("filePath");
		fileDir = intent.getStringExtra("fileDir");
		firstName = intent.getStringExtra("firstName");
		examSeq = intent.getStringExtra("examSeq");
		quesNum = intent.getStringExtra("quesNum");
		viewExam = intent.getStringExtra("viewExam");
		userId = ((MlsApplication) getApplication()).getCurrentUser().getUserId();
		// An empty document clears the previous page, and with no cache the exam page comes fresh
		// from the server.
		webView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
		webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
		webView.clearCache(true);
		webView.destroyDrawingCache();
		submitButton = (Button) findViewById(R.id.exam_submit);
        submitButton.setOnClickListener(new StartExamSubmitListener(this));
		returnButton = (Button) findViewById(R.id.exam_return_btn);
        returnButton.setOnClickListener(new StartExamActionListener(this));
		refreshButton = (Button) findViewById(R.id.exam_refresh);
        refreshButton.setOnClickListener(new StartExamRefreshListener(this));
		webView.setWebViewClient(new StartExamWebViewClient(this));
		webView.setWebChromeClient(new StartExamWebChromeClient(this, this));
		// Takes the first cookie named JSESSIONID from HttpRequest2's shared store; with none, the
		// page loads without that session.
		List<Cookie> cookies = HttpRequest2.cookieStore.getCookies();
		if (cookies != null) {
			for (Cookie cookie : cookies) {
				if ("JSESSIONID".equals(cookie.getName())) {
					this.sessionCookie = cookie;
					break;
				}
			}
		}
		CookieSyncManager.createInstance(this);
		cookieManager = CookieManager.getInstance();
		// Existing WebView cookies are dropped first, so the session cookie below is the only one
		// this step adds.
		cookieManager.removeAllCookie();
		// 设置可以接收Cookie
		cookieManager.setAcceptCookie(true);
		if (sessionCookie != null) {
			Log.i("session id", "session cookie found");
			String cookieValue = "JSESSIONID="
					+ sessionCookie.getValue();
			// The cookie domain is the key; value abc is stored as "JSESSIONID=abc" and synced
			// before the page loads.
			cookieManager.setCookie(sessionCookie.getDomain(), cookieValue);

			CookieSyncManager.getInstance().sync();
		}
		if (ServerConfig.useHttp) {
			webView.loadUrl("http://" + ServerConfig.serverHost
					+ "/ilearn/mls/exam/start_exam_pad.jsp?examId=" + examId
					+ "&userId=" + userId+"&filePath="+filePath+"&fileDir="+fileDir+
					"&firstName="+firstName+"&examSeq="+examSeq+"&quesNum="+quesNum+"&viewExam="+viewExam);
		} else {
			webView.loadUrl("https://" + ServerConfig.serverHost
					+ "/ilearn/mls/exam/start_exam_pad.jsp?examId=" + examId
					+ "&userId=" + userId+"&filePath="+filePath+"&fileDir="+fileDir+
					"&firstName="+firstName+"&examSeq="+examSeq+"&quesNum="+quesNum+"&viewExam="+viewExam);

		}
	}

	@Override
	protected void onDestroy() {
		// Stops the Timer thread, whose task holds this activity, before the activity is torn
		// down.
		stopTimer();// 需要停止计时器
		super.onDestroy();
	}
}
