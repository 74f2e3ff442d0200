/*
 * Loads a server-hosted web page for the current user into a WebView with JavaScript enabled, and
 * gives the popup's close image a click listener; the application object must be fetched before
 * the view is set up.
 */
package evtenia.net.mobile.chinaunicom.activity.main;

import android.os.Bundle;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import evtenia.net.mobile.chinaunicom.MlsApplication;
import evtenia.net.mobile.chinaunicom.R;
import evtenia.net.mobile.chinaunicom.ServerConfig;
import evtenia.net.mobile.chinaunicom.activity.BaseActivity;

public class UserInfoWebActivity extends BaseActivity {
	private MlsApplication app;

	private void setupContent() {
		initWebView();
	}

	private void initWebView() {
		WebView webView = (WebView) findViewById(R.id.webview);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
		webView.getSettings().setSupportMultipleWindows(true);
		// A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
		// an external browser.
		webView.setWebViewClient(new WebViewClient());
		webView.setWebChromeClient(new WebChromeClient());

		// The current user's id is appended as the user_id query parameter to a fixed path under
		// the configured host.
		String url = ServerConfig.hostUrl + "/ilearn/en/career/my_career/jsp/post_info_collect.jsp?user_id=" + app.getCurrentUser().getUserId();

		webView.loadUrl(url);
		ImageView cancel = (ImageView) findViewById(R.id.popup_close);
		cancel.setOnClickListener(new UserInfoFinishClickListener(this));
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_userinfo_web);
		// This must run before setupContent, because initWebView reads the current user through
		// app.
		app = (MlsApplication) getApplication();
		setupContent();
	}
}
