// Stand-in for ShareSDK's error that a WeChat share reports when no WeChat client is installed.
package cn.sharesdk.wechat.utils;

public class WechatClientNotExistException extends Exception {
	private static final long serialVersionUID = 1L;
}
