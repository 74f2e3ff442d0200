/*
 * Shows a test page from the "url" intent extra in a WebView, with a title bar that vertical
 * flings hide or show. onCreate reads the extra before initViews, which loads the page only when
 * the extra is not empty. Every touch goes through dispatchTouchEvent into the gesture detector,
 * whose fling listener animates titleLayout. The back key opens an exit confirmation, and
 * onDestroy destroys the WebView.
 */
package evtenia.net.mobile.chinaunicom.activity.main.homepage.myexam;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import evtenia.net.mobile.chinaunicom.R;
import evtenia.net.mobile.chinaunicom.activity.BaseActivity;

public class NewExamDetailActivity extends BaseActivity {

	private String url = "";
	private WebView webView;
	private LinearLayout goBackLayout;
	RelativeLayout titleLayout;
	GestureDetector gestureDetector;
	View.OnTouchListener touchListener;

	private void initViews() {
		titleLayout = (RelativeLayout) findViewById(R.id.exam_detail_title_lyt);
		goBackLayout = (LinearLayout) findViewById(R.id.goBack);
		goBackLayout.setOnClickListener(new ExamDetailClickListener(this));
		webView = (WebView) findViewById(R.id.new_exam_web);
		WebSettings webSettings = webView.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webSettings.setAllowFileAccess(true);
		webSettings.setBuiltInZoomControls(true);
		webView.setWebViewClient(new ExamWebViewClient());
		if (url != null && !"".equals(url)) {
			webView.loadUrl(url);
		}
		// Fed from dispatchTouchEvent, so flings are seen even over the WebView, which would
		// otherwise take the touches itself.
		gestureDetector = new GestureDetector(new ExamFlingListener());
		touchListener = new ExamDetailTouchListener(this);
	}

	final void showExitDialog() {
		AlertDialog.Builder dialog = new AlertDialog.Builder(this);
		dialog.setTitle("友情提示");
		dialog.setMessage("确认退出测试？").setCancelable(false)
				.setPositiveButton(R.string.confirm, new ExamDetailFinishListener(this))
				.setNegativeButton(R.string.cencel, new NewExamDetailCancelListener(this));
		dialog.create().show();
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		boolean result = false;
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

	class ExamFlingListener extends GestureDetector.SimpleOnGestureListener {
		final NewExamDetailActivity activity = NewExamDetailActivity.this;

		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
				float velocityY) {
			try {
				// Any fling moving more than 250 px sideways matches first and does nothing, so
				// long diagonal flings never toggle the title bar.
				if (Math.abs(e1.getX() - e2.getX()) > 250) { // 当水平滑动距离大于250
				} else if (e1.getY() - e2.getY() > 120
						&& Math.abs(velocityY) > 200) { // 当垂直向上滑动且滑动距离大于120
					// 当页面显示的时候才执行动画
					if (titleLayout.getVisibility() == View.VISIBLE) {
						// An upward fling starts the hide animation only while the bar is visible.
						// For example, a fling from y 600 to y 450 moves 150 px, more than 120,
						// and qualifies if its speed is over 200 px/s. setFillAfter(false) means
						// the last animation frame is not kept after the animation ends.
						final Animation animationHiddenTitle = AnimationUtils
								.loadAnimation(NewExamDetailActivity.this,
										R.anim.popuwindow_hidden);// 隐藏标题栏动画
						titleLayout.clearAnimation();
						animationHiddenTitle.setFillEnabled(true);
						animationHiddenTitle.setFillAfter(false);
						titleLayout.invalidate();
						titleLayout.setAnimation(animationHiddenTitle);
						animationHiddenTitle
								.setAnimationListener(new ExamDetailHideAnimationListener(this));// 隐藏标题栏动画监听事件
					}
				} else if (e2.getY() - e1.getY() > 120
						&& Math.abs(velocityY) > 200) { // 当垂直向下滑动且滑动距离大于120
					// 当页面隐藏的时候才执行动画
					if (View.GONE == titleLayout.getVisibility()) {
						// A downward fling with the same thresholds shows the bar again, but only
						// when it is GONE. An INVISIBLE bar is left alone.
						final Animation animation = AnimationUtils.loadAnimation(
								NewExamDetailActivity.this, R.anim.webviewtitle_show);
						titleLayout.clearAnimation();
						titleLayout.setAnimation(animation);
						animation.setAnimationListener(new ExamDetailShowAnimationListener(this));// 显示标题栏动画监听事件
					}
				}
			} catch (Exception e) {
				// Exceptions are printed and swallowed. The listener always returns false, so a
				// fling is never reported as consumed.
				e.printStackTrace();
			}
			return false;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_new_exam_detail);
		Intent intent = getIntent();
		url = intent.getStringExtra("url");
		initViews();
	}
	
	
	@Override
	protected void onDestroy() {
		if(webView!=null){
			webView.destroy();
		}
		super.onDestroy();
	}

	/**
	 * Keeps link navigation inside this WebView by loading each requested URL here and returning
	 * true.
	 */
	private class ExamWebViewClient extends WebViewClient {
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			view.loadUrl(url);
			return true;
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// When the detector reports the event as handled, the event is rewritten to ACTION_CANCEL
		// so the views drop the gesture in progress. Either way the event is still dispatched.
		if (gestureDetector.onTouchEvent(ev)) {
			// 如果拦截成功
			ev.setAction(MotionEvent.ACTION_CANCEL);
			return super.dispatchTouchEvent(ev);
		}
		return super.dispatchTouchEvent(ev);
	}

}
