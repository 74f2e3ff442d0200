/*
 * Keeps navigation inside the help WebView and reports load failures. Every link opens in the same
 * view, a load error shows a toast asking the user to contact the administrator, and any SSL error
 * cancels the load.
 */
package evtenia.net.mobile.chinaunicom.activity.main.myself.help;

import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

class HelpWebViewClient extends WebViewClient {
	final HelpActivity activity;

	HelpWebViewClient(HelpActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		// Loading the URL here and returning true keeps links from being handed to another app.
		view.loadUrl(url);
		return true;
	}

	@Override
	public void onReceivedError(WebView view, int errorCode,
			String description, String failingUrl) {
		Toast.makeText(activity.mContext, "资料加载失败，请与管理员联系！",
				Toast.LENGTH_LONG).show();
	}

	@Override
	public void onReceivedSslError(WebView view, SslErrorHandler handler,
			SslError error) {
		// Cancelling aborts the request instead of proceeding past the certificate problem.
		handler.cancel();
	}
}
