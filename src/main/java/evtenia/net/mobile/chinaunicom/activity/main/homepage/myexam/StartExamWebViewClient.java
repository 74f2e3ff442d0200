/*
 * Web view client for StartExamActivity that rejects pages with SSL errors and takes over every
 * link. It copies the session cookie, sets the loaded and ready flags from the URL, shows the wait
 * dialog, resets elapsedSeconds and loads the URL itself.
 */
package evtenia.net.mobile.chinaunicom.activity.main.homepage.myexam;

import android.net.http.SslError;
import android.util.Log;
import android.webkit.CookieSyncManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import evtenia.net.mobile.chinaunicom.R;

/**
 * 创建WebViewClient
 * 
 */
class StartExamWebViewClient extends WebViewClient {

	final StartExamActivity activity;

	StartExamWebViewClient(StartExamActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceivedSslError(WebView view, SslErrorHandler handler,
			SslError error) {
		// Cancelling the handler stops the load instead of going on past the certificate error.
		handler.cancel();
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		if (activity.sessionCookie != null) {
			String cookieString = "JSESSIONID="
					+ activity.sessionCookie.getValue();
			activity.cookieManager.setCookie(
					activity.sessionCookie.getDomain(), cookieString);
			CookieSyncManager.getInstance().sync();
		}
		Log.d("loadUrl-------------------------->", url);
		// The match is on start_exam_pad without the .jsp suffix; a separate test sets ready for
		// survey_list, so a survey_list URL gives ready true and loaded false.
		if (-1 != url.indexOf("start_exam_pad")) {
			activity.loaded = true;
		} else {
			activity.loaded = false;
		}
		if (-1 != url.indexOf("survey_list")) {
			activity.ready = true;
		} else {
			activity.ready = false;
		}
		// 等待
		activity.showWaitDialog(R.string.course_loading_wait);
		// 重新计时
		activity.elapsedSeconds = 0;
		view.loadUrl(url);
		// Returning true marks the load as handled by this code.
		return true;
	}
}
