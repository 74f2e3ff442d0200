// Stand-in for the X5 web view's WebChromeClient, called by WebView through android.webkit's client.
package com.tencent.smtt.sdk;

import android.view.View;

import com.tencent.smtt.export.external.interfaces.ConsoleMessage;
import com.tencent.smtt.export.external.interfaces.IX5WebChromeClient;

public class WebChromeClient {

	/**
	 * Returns true when the app has handled the message.
	 */
	public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
		return false;
	}

	public void onProgressChanged(WebView view, int newProgress) {
	}

	public void onShowCustomView(View view, IX5WebChromeClient.CustomViewCallback callback) {
	}

	public void onHideCustomView() {
	}

	public View getVideoLoadingProgressView() {
		return null;
	}
}
