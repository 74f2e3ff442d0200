/*
 * Shows the server's help page in a landscape WebView. onCreate records the screen size and
 * orientation, wires the return button, progress client and page client, then loads the page over
 * HTTP or HTTPS as ServerConfig chooses. The back key and the return button both finish the
 * activity, and onDestroy releases the WebView. ProgressChromeClient closes the dialog when
 * loading completes, and TitleHideHandler hides the title bar on message 0.
 */
package evtenia.net.mobile.chinaunicom.activity.main.myself.help;

import android.app.ProgressDialog;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.Timer;
import java.util.TimerTask;

import org.apache.http.cookie.Cookie;

import evtenia.net.mobile.chinaunicom.R;
import evtenia.net.mobile.chinaunicom.ServerConfig;
import evtenia.net.mobile.chinaunicom.activity.BaseActivity;

public class HelpActivity extends BaseActivity{
	
	WebView webView;
	Button returnButton ;
	TextView titleText ;
	RelativeLayout titleBar ;
	final String mimeType = "text/html";
	final String encoding = "utf-8";
	ProgressDialog progressDialog = null;
	Cookie cookie = null ;
	String lastUrl="";
	CookieManager cookieManager = CookieManager.getInstance();
	private int retryCount = 0;
	
	private int loadAttempts = 0 ;
	private Timer timeoutTimer = null ;
	private TimerTask timeoutTask = null ;
	private boolean timedOut = false ;
	
	int screenWidth = 0;
	int screenHeight = 0 ;
	String orientation = "";
	
	private long timeoutMillis = 8 * 1000 ;
	
	@Override
	protected void onPause() {
		super.onPause();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}
	Handler handler = new TitleHideHandler(this) ;

	/**
	 * Stops and clears both the timer and its task and resets the attempt counter, so no scheduled
	 * task runs after the screen is left.
	 */
	private void cancelTimeout() {
		if(timeoutTimer!=null) {
			timeoutTimer.cancel() ;
			timeoutTimer = null ;
		}

		if(timeoutTask!=null) {
			timeoutTask.cancel() ;
			timeoutTask = null ;
		}
		loadAttempts = 0 ;
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Only the first down event of a back press is handled here; repeats and other keys go to
		// the default dispatch. The press is consumed, and finish is called even if cancelling the
		// timer throws.
		if(event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN && event.getRepeatCount()==0) {
			try {
				cancelTimeout() ;
				finish();
			}catch(Exception e) {
				finish();
			}
		}else {
			return super.dispatchKeyEvent(event);
		}
		return true ;
	}
	
	public boolean onCreateOptionsMenu(Menu menu) {
		return true;
	}

	@Override
	protected void onDestroy() {
		if(webView != null) {
			// The WebView is destroyed before super.onDestroy and the field cleared so nothing
			// uses it afterwards.
			webView.destroy();
		}
        webView = null;
		super.onDestroy();
	}
	
	public boolean onMenuOpened(int featureId, Menu menu) {
		// Returning false keeps the options menu from opening.
		return false;
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		return super.onPrepareOptionsMenu(menu);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_data_webview);
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		screenWidth = dm.widthPixels;
		screenHeight = dm.heightPixels;
		// Orientation is taken from the size measured before landscape is forced below: "H" when
		// wider than tall, "S" otherwise, so a 1080x1920 portrait display gives "S".
		if(screenWidth>screenHeight){
			orientation = "H" ;
		}else{
			orientation = "S" ;
		}
		Log.e("width+height", screenWidth+":"+screenHeight) ;
		this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		webView=(WebView)findViewById(R.id.webview);
		titleBar=(RelativeLayout)findViewById(R.id.webview_title);
		returnButton=(Button)findViewById(R.id.webview_renturn_btn);
		returnButton.setOnClickListener(new BackClickListener(this));
		
		titleText = (TextView)findViewById(R.id.course_title_save_btn) ;
		
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
		webView.setHorizontalScrollBarEnabled(false);
		webView.getSettings().setSupportZoom(true);
		webView.setHorizontalScrollbarOverlay(true);
		webView.setWebChromeClient(new ProgressChromeClient(this));
		webView.setWebViewClient(new HelpWebViewClient(this));
		// The current time in milliseconds is appended as dc, so each load requests a different
		// URL.
		if(ServerConfig.useHttp) {
			webView.loadUrl("http://" + ServerConfig.serverHost+"/ilearn/mls/help/help_pad.htm?dc="+System.currentTimeMillis()) ;
		}else {
			webView.loadUrl("https://" + ServerConfig.serverHost+"/ilearn/mls/help/help_pad.htm?dc="+System.currentTimeMillis()) ;
		}
	}
}
