// Stand-in for ShareSDK's WeChat-friends platform: WeChat is not installed here, so every share ends
// in a WechatClientNotExistException.
package cn.sharesdk.wechat.friends;

import android.content.Context;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.wechat.utils.WechatClientNotExistException;

public class Wechat extends Platform {
	public static final String NAME = "Wechat";

	public Wechat(Context context) {
		super(context);
	}

	@Override
	protected Throwable shareError() {
		return new WechatClientNotExistException();
	}

	public static class ShareParams extends Platform.ShareParams {
	}
}
