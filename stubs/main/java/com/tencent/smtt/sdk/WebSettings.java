// Stand-in for the X5 web view's WebSettings, handing each setting on to android.webkit's.
package com.tencent.smtt.sdk;

public class WebSettings {
	private final android.webkit.WebSettings settings;

	WebSettings(android.webkit.WebSettings settings) {
		this.settings = settings;
	}

	public void setJavaScriptEnabled(boolean enabled) {
		settings.setJavaScriptEnabled(enabled);
	}

	public void setSupportZoom(boolean support) {
		settings.setSupportZoom(support);
	}

	public void setBuiltInZoomControls(boolean enabled) {
		settings.setBuiltInZoomControls(enabled);
	}

	/**
	 * The modes are android.webkit.WebSettings' LOAD_* values.
	 */
	public void setCacheMode(int mode) {
		settings.setCacheMode(mode);
	}

	public void setDomStorageEnabled(boolean enabled) {
		settings.setDomStorageEnabled(enabled);
	}
}
