/*
 * Shows a survey page from the "url" intent extra in a WebView with close and submit buttons.
 * initViews must run before bindListeners, which attaches listeners to the views it looks up. The
 * url is loaded only after the WebView clients are set, so they handle the first load too.
 */
package evtenia.net.mobile.chinaunicom.activity.main.homepage.myexam;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;

import evtenia.net.mobile.chinaunicom.R;
import evtenia.net.mobile.chinaunicom.activity.BaseActivity;

@SuppressLint("SetJavaScriptEnabled")
public class SubjectSurveyActivity extends BaseActivity{
	
	 private String url ;
	 private Button closeButton,submitButton;  
	 WebView webView;
	
	private void initViews() {
		closeButton=(Button)findViewById(R.id.closeBtn);
		submitButton = (Button) findViewById(R.id.submit);
		webView = (WebView) findViewById(R.id.webview);
		webView.getSettings().setJavaScriptEnabled(true);
		// Blanks the page and turns off the WebView cache, so the survey is fetched from the
		// network.
		webView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
		webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
		webView.clearCache(true);
		webView.destroyDrawingCache();
	}
	
	private void bindListeners(){
		closeButton.setOnClickListener(new SubjectSurveyFinishListener(this));
		submitButton.setOnClickListener(new CheckQuesClickListener(this));
		webView.setWebViewClient(new SubjectSurveyWebViewClient(this));
		webView.setWebChromeClient(new SubjectSurveyChromeClient(this));
	}
	

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.survey_subject_activity);
		Intent intent=getIntent();
		// Read before initViews and loaded at the end of onCreate, after both WebView clients are
		// attached.
		url = intent.getStringExtra("url");
		initViews();
		bindListeners();
		webView.loadUrl(url);
	}
}
