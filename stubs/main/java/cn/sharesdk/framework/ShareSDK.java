// Stand-in for ShareSDK's entry point: a plain replacement with no sharing service behind it. The only
// platform it knows is WeChat, and WeChat is not installed here.
package cn.sharesdk.framework;

import android.content.Context;

import cn.sharesdk.wechat.friends.Wechat;

public class ShareSDK {

	private ShareSDK() {
	}

	public static void initSDK(Context context) {
	}

	/**
	 * Returns null for a platform name it does not know.
	 */
	public static Platform getPlatform(Context context, String name) {
		if (Wechat.NAME.equals(name)) {
			return new Wechat(context);
		}
		return null;
	}
}
