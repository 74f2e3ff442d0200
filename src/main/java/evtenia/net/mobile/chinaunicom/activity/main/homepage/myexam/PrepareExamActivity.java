/*
 * Shows an exam preparation page in a WebView for the URL passed in the launching Intent. onCreate
 * shows a wait dialog, starts a one-second timer and picks the title from the stateFlag extra. It
 * then wires the submit, return and refresh buttons and the WebView clients to helper classes that
 * each receive this activity. Last, it copies the app's HTTP session cookie into the WebView
 * before loading the page, and onDestroy stops the timer.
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
import android.widget.TextView;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.http.cookie.Cookie;

import evtenia.net.mobile.chinaunicom.MlsApplication;
import evtenia.net.mobile.chinaunicom.R;
import evtenia.net.mobile.chinaunicom.activity.BaseActivity;
import evtenia.net.mobile.chinaunicom.utils.HttpRequest2;

/**
 * @description 考试准备界面
 */
public class PrepareExamActivity extends BaseActivity {

	/**
	 * 参加考试
	 */
	private String url;
	WebView webView;
	/**
	 * JSESSIONID cookie taken from HttpRequest2's shared cookie store; it stays null when that
	 * store has none, and the page then loads without that session.
	 */
	Cookie sessionCookie = null;
	CookieManager cookieManager = CookieManager.getInstance();
	Button returnButton, submitButton, refreshButton;
	boolean ready = true;
	long userId;
	boolean loaded;
	/**
	 * Reset to 0 by both startTimer and stopTimer; nothing in this class advances it.
	 */
	int elapsedSeconds = 0;

	private String stateFlag; //测试考试状态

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
			timerTask = new PrepareExamTimerTask(PrepareExamActivity.this);
		}
		if (timer != null && timerTask != null) {
			// 周期性执行时间任务
			timer.schedule(timerTask, 0, 1000);
		}
	}

	// 停止计时器
	private void stopTimer() {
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
		// Not cancelable, so the dialog closes only through one of its two buttons, whose
		// listeners get this activity.
		dialog.setMessage("确认退出测试？").setCancelable(false)
				.setPositiveButton(R.string.confirm, new PrepareExamFinishListener(this))
				.setNegativeButton(R.string.cencel, new PrepareExamCancelListener(this));
		dialog.create().show();
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		boolean result = false;
		// Only the first ACTION_DOWN of the back key opens the exit dialog and is consumed; key
		// repeats and every other event go to the default dispatch.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK&& event.getAction() == KeyEvent.ACTION_DOWN&& event.getRepeatCount() == 0) {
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
		Intent intent = getIntent();
		url = intent.getStringExtra("url");
		webView = (WebView) findViewById(R.id.exam_webview);
		TextView titleTextView = (TextView) findViewById(R.id.title_tv);
		showWaitDialog(R.string.course_loading_wait);
		startTimer();// 启动计时器
		stateFlag = intent.getStringExtra("stateFlag");
		// Literal-first equals keeps a missing stateFlag safe: null, like any unknown value, falls
		// to the else branch.
		if("training".equals(stateFlag)){
			titleTextView.setText("专项测试");
		}else if("class".equals(stateFlag)){
			titleTextView.setText("课程测试");
		}else if("common".equals(stateFlag)){
			titleTextView.setText("班级测试");
		}else {
			titleTextView.setText("课程测试");
		}
		userId = ((MlsApplication) getApplication()).getCurrentUser().getUserId();
		webView.getSettings().setJavaScriptEnabled(true);
		// Loading an empty document first clears whatever the WebView last showed; with
		// LOAD_NO_CACHE and clearCache the page is fetched fresh.
		webView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
		webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
		webView.clearCache(true);
		webView.destroyDrawingCache();
		submitButton = (Button) findViewById(R.id.exam_submit);
		submitButton.setOnClickListener(new PrepareExamSubmitListener(this));
		returnButton = (Button) findViewById(R.id.exam_return_btn);
		returnButton.setOnClickListener(new PrepareExamBackListener(this));
		refreshButton = (Button) findViewById(R.id.exam_refresh);
		refreshButton.setOnClickListener(new PrepareExamRefreshListener(this));
		webView.setWebViewClient(new PrepareExamWebViewClient(this));
		webView.setWebChromeClient(new PrepareExamWebChromeClient(this, this));
		// The first cookie named JSESSIONID wins; later ones with that name are ignored.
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
		// All WebView cookies are wiped before the session cookie is added, so only the JSESSIONID
		// set below comes from this step.
		cookieManager.removeAllCookie();
		// 设置可以接收Cookie
		cookieManager.setAcceptCookie(true);
		if (sessionCookie != null) {
			Log.i("session id", "session cookie found");
			String cookieValue = "JSESSIONID="
					+ sessionCookie.getValue();
			// The cookie's domain serves as the URL key, e.g. value abc gives "JSESSIONID=abc" for
			// that domain; sync flushes it before loadUrl runs.
			cookieManager.setCookie(sessionCookie.getDomain(), cookieValue);

			CookieSyncManager.getInstance().sync();
		}
		webView.loadUrl(url);
	}

	@Override
	protected void onDestroy() {
		// Without this the Timer thread keeps running the task, which holds this activity, after
		// the activity is destroyed.
		stopTimer();// 需要停止计时器
		super.onDestroy();
	}
}
