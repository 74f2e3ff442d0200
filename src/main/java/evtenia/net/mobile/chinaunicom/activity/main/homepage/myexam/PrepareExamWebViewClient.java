/*
 * Web view client for PrepareExamActivity that handles every link itself. It carries the session
 * cookie over, records whether the target is the exam page, shows the wait dialog, restarts the
 * tick count and loads the URL in the same view.
 */
package evtenia.net.mobile.chinaunicom.activity.main.homepage.myexam;

import android.util.Log;
import android.webkit.CookieSyncManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import evtenia.net.mobile.chinaunicom.R;

/**
 * 创建WebViewClient
 * 
 */
class PrepareExamWebViewClient extends WebViewClient {

	final PrepareExamActivity activity;

	PrepareExamWebViewClient(PrepareExamActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		// The JSESSIONID cookie is written and synced before loading, so the request keeps the
		// app's server session.
		if (activity.sessionCookie != null) {
			String cookieString = "JSESSIONID="
					+ activity.sessionCookie.getValue();
			activity.cookieManager.setCookie(activity.sessionCookie.getDomain(),
					cookieString);
			CookieSyncManager.getInstance().sync();
		}
		Log.d("loadUrl-------------------------->", url);
		// Only URLs containing start_exam_pad.jsp set loaded; any other link clears it.
		if (url.contains("start_exam_pad.jsp")) {
			activity.loaded = true;
		} else {
			activity.loaded = false;
		}
		// 等待
		activity.showWaitDialog(R.string.course_loading_wait);
		// 重新计时
		activity.elapsedSeconds = 0;
		view.loadUrl(url);
		// Returning true tells the web view that this code has handled the load itself.
		return true;
	}
}
