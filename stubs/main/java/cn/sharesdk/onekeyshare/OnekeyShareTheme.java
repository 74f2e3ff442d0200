// Stand-in for ShareSDK OnekeyShare's themes of the share dialog.
package cn.sharesdk.onekeyshare;

public enum OnekeyShareTheme {
	CLASSIC
}
