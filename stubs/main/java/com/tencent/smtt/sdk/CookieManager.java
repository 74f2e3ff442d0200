// Stand-in for the X5 web view's CookieManager, handing on to android.webkit's.
package com.tencent.smtt.sdk;

public class CookieManager {
	private static final CookieManager INSTANCE = new CookieManager();

	private CookieManager() {
	}

	public static CookieManager getInstance() {
		return INSTANCE;
	}

	public void setAcceptCookie(boolean accept) {
		android.webkit.CookieManager.getInstance().setAcceptCookie(accept);
	}

	public void setCookie(String url, String value) {
		android.webkit.CookieManager.getInstance().setCookie(url, value);
	}
}
