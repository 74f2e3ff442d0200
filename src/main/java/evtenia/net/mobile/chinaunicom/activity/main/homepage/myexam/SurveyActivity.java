/*
 * Shows the current user's survey list in a WebView that shares the app's HTTP session. onCreate
 * clears the WebView cache and attaches the refresh listener and both clients. It then copies the
 * JSESSIONID cookie into CookieManager and loads survey_list_pad.jsp with the user id, over http
 * or https according to ServerConfig.useHttp. onResume clicks the refresh button each time the
 * screen returns to the front.
 */
package evtenia.net.mobile.chinaunicom.activity.main.homepage.myexam;

import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;

import java.util.List;

import org.apache.http.cookie.Cookie;

import evtenia.net.mobile.chinaunicom.MlsApplication;
import evtenia.net.mobile.chinaunicom.R;
import evtenia.net.mobile.chinaunicom.ServerConfig;
import evtenia.net.mobile.chinaunicom.activity.BaseActivity;
import evtenia.net.mobile.chinaunicom.utils.HttpRequest2;
import evtenia.net.mobile.chinaunicom.utils.LogUtil;

// 调查其它
public class SurveyActivity extends BaseActivity {
	WebView webView;
	Button closeButton, refreshButton, returnButton, submitButton;
	Cookie sessionCookie = null;
	boolean ready = true;
	CookieManager cookieManager = CookieManager.getInstance();
	boolean loaded ;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_jquery_webview);
		webView = (WebView) findViewById(R.id.webview);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
		  webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
		webView.clearCache(true);
		webView.destroyDrawingCache();
		closeButton = (Button) findViewById(R.id.closeBtn);
		refreshButton = (Button) findViewById(R.id.refresh);
		submitButton = (Button) findViewById(R.id.submit);
		returnButton = (Button) findViewById(R.id.return_btn);
		refreshButton.setOnClickListener(new SurveyRefreshListener(this));
		webView.setWebViewClient(new SurveyWebViewClient(this));
		webView.setWebChromeClient(new SurveyChromeClient(this,this));
		
		// Takes the first cookie named JSESSIONID from the shared HTTP client store. If none
		// exists, the survey page loads without a session cookie.
		List<Cookie> cookies = HttpRequest2.cookieStore.getCookies();
		if (cookies != null) {
			for (Cookie cookie : cookies) {
				if ("JSESSIONID".equals(cookie.getName())) {
					this.sessionCookie = cookie;
					break;
				}
			}
		}
		// createInstance has to run before CookieSyncManager.getInstance() below. All WebView
		// cookies are cleared, so the page sees only the copied session cookie.
		CookieSyncManager.createInstance(SurveyActivity.this);
		cookieManager = CookieManager.getInstance();
		cookieManager.removeAllCookie();
		// 设置可以接收Cookie
		cookieManager.setAcceptCookie(true);
		if (sessionCookie != null) {
			Log.i("session id", "session cookie found");
			 String cookieValue = "JSESSIONID="
					+ sessionCookie.getValue();
			 // Only the cookie's value is carried over, under its original domain. Its path and
			 // expiry are dropped.
			 cookieManager.setCookie(sessionCookie.getDomain(),
					 cookieValue);
			 
			CookieSyncManager.getInstance().sync();
		}

		if (ServerConfig.useHttp) {
			webView.loadUrl("http://" + ServerConfig.serverHost + "/ilearn/mls/jmsurvey/survey_list_pad.jsp?userid=" + MlsApplication.currentUser.getUserId());
		} else {
			webView.loadUrl("https://" + ServerConfig.serverHost + "/ilearn/mls/jmsurvey/survey_list_pad.jsp?userid=" + MlsApplication.currentUser.getUserId());
		}
		
	}




	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = false;
		// Any back key down clears the WebView cookies and is consumed, so the default back
		// handling does not run.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			cookieManager.removeAllCookie();
			result = true;
		}else{
			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}

	
	@Override
	protected void onResume() {
		super.onResume();
		LogUtil.logDebug("执行刷新操作");
        // Runs on every resume, including the first one right after onCreate, so the refresh
        // listener runs once even on the initial start.
        refreshButton.performClick();		
	}

}
