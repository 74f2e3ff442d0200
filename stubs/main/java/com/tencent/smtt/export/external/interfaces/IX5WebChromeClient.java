// Stand-in for the X5 web view's IX5WebChromeClient; the app uses only its CustomViewCallback.
package com.tencent.smtt.export.external.interfaces;

public interface IX5WebChromeClient {

	/**
	 * Tells the web view that the app has taken down the full-screen view it was given.
	 */
	interface CustomViewCallback {
		void onCustomViewHidden();
	}
}
