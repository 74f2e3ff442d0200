// Stand-in for the X5 web view's WebViewClient, called by WebView through android.webkit's client.
package com.tencent.smtt.sdk;

public class WebViewClient {

	/**
	 * Returns true when the app has handled the url itself.
	 */
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		return false;
	}

	public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
	}
}
