// Stand-in for ShareSDK's OnekeyShare dialog: it takes the share's content, but with no sharing
// platform installed here show() has nothing to offer and shares nothing.
package cn.sharesdk.onekeyshare;

import android.content.Context;

import java.util.HashMap;

public class OnekeyShare {
	private final HashMap<String, Object> params = new HashMap<String, Object>();

	public void disableSSOWhenAuthorize() {
		params.put("disableSSO", Boolean.TRUE);
	}

	public void setNotification(int icon, String title) {
		params.put("notifyIcon", icon);
		params.put("notifyTitle", title);
	}

	public void setTitle(String title) {
		params.put("title", title);
	}

	public void setTitleUrl(String titleUrl) {
		params.put("titleUrl", titleUrl);
	}

	public void setText(String text) {
		params.put("text", text);
	}

	public void setImagePath(String imagePath) {
		params.put("imagePath", imagePath);
	}

	public void setUrl(String url) {
		params.put("url", url);
	}

	public void setComment(String comment) {
		params.put("comment", comment);
	}

	public void setSite(String site) {
		params.put("site", site);
	}

	public void setSiteUrl(String siteUrl) {
		params.put("siteUrl", siteUrl);
	}

	public void setTheme(OnekeyShareTheme theme) {
		params.put("theme", theme);
	}

	public void setDialogMode() {
		params.put("dialogMode", Boolean.TRUE);
	}

	public void setSilent(boolean silent) {
		params.put("silent", silent);
	}

	public void setShareFromQQAuthSupport(boolean support) {
		params.put("qqAuth", support);
	}

	public void show(Context context) {
	}
}
