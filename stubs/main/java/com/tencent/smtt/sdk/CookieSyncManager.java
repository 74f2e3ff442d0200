// Stand-in for the X5 web view's CookieSyncManager: sync() writes android.webkit's cookies to storage.
package com.tencent.smtt.sdk;

import android.content.Context;

public class CookieSyncManager {
	private static final CookieSyncManager INSTANCE = new CookieSyncManager();

	private CookieSyncManager() {
	}

	public static CookieSyncManager createInstance(Context context) {
		return INSTANCE;
	}

	public static CookieSyncManager getInstance() {
		return INSTANCE;
	}

	public void sync() {
		android.webkit.CookieManager.getInstance().flush();
	}
}
