package evtenia.net.mobile.chinaunicom.activity.main;

import android.os.Bundle;
import android.os.Handler;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import java.util.Timer;

import evtenia.net.mobile.chinaunicom.R;
import evtenia.net.mobile.chinaunicom.activity.BaseActivity;

/**
 * 资料、帮助页面：用WebView打开intent中"url"给出的地址。
 * 标题栏10秒无操作后隐藏，上滑隐藏、下滑显示。
 */
public class DataWebViewAcitvity extends BaseActivity {

	WebView webView;
	RelativeLayout titleLayout;
	GestureDetector gestureDetector;
	// message 0 hides the title bar
	Handler handler = new HideHandler(this);
	// seconds since the title bar was last shown
	int elapsedSeconds;
	boolean timerRunning;
	private Timer timer;

	/**
	 * 上下滑动显示或隐藏标题栏
	 */
	public class FlingListener extends GestureDetector.SimpleOnGestureListener {
		final DataWebViewAcitvity outer = DataWebViewAcitvity.this;

		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
			if (e1 == null || e2 == null || Math.abs(e1.getX() - e2.getX()) > 250) {
				return false;
			}
			if ((e1.getY() - e2.getY()) > 120 && Math.abs(velocityY) > 200) { // 上移，隐藏标题栏
				if (titleLayout.getVisibility() == View.VISIBLE) {
					Animation anim = AnimationUtils.loadAnimation(outer, R.anim.popuwindow_hidden);
					titleLayout.clearAnimation();
					anim.setAnimationListener(new HideAnimationListener(this));
					titleLayout.startAnimation(anim);
				}
			} else if ((e2.getY() - e1.getY()) > 120 && Math.abs(velocityY) > 200) { // 下滑，显示标题栏
				if (titleLayout.getVisibility() == View.GONE) {
					Animation anim = AnimationUtils.loadAnimation(outer, R.anim.webviewtitle_show);
					titleLayout.clearAnimation();
					anim.setAnimationListener(new ShowAnimationListener(this));
					titleLayout.setVisibility(View.VISIBLE);
					titleLayout.startAnimation(anim);
				}
			}
			return false;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_data_webview);
		showWaitDialog(R.string.course_loading_wait);

		titleLayout = (RelativeLayout) findViewById(R.id.webview_title);
		findViewById(R.id.webview_renturn_btn).setOnClickListener(new FinishClickListener(this));

		webView = (WebView) findViewById(R.id.webview);
		WebSettings settings = webView.getSettings();
		settings.setJavaScriptEnabled(true);
		settings.setSupportZoom(true);
		settings.setBuiltInZoomControls(true);
		webView.setWebViewClient(new DataWebViewClient(this));
		webView.setWebChromeClient(new ProgressChromeClient(this));
		gestureDetector = new GestureDetector(this, new FlingListener());
		webView.setOnTouchListener(new WebViewTouchListener(this));

		startTimer();
		webView.loadUrl(getIntent().getStringExtra("url"));
	}

	/**
	 * 标题栏显示后开始计时，到10秒时隐藏
	 */
	final void startTimer() {
		elapsedSeconds = 0;
		timer = new Timer();
		timer.schedule(new TimeoutTask(this), 1000, 1000);
		timerRunning = true;
	}

	@Override
	protected void onDestroy() {
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
		timerRunning = false;
		if (webView != null) {
			webView.destroy();
			webView = null;
		}
		super.onDestroy();
	}
}
