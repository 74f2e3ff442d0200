package evtenia.net.mobile.chinaunicom.utils;

/**
 * 代理参数设置
 */
public class ProxyConfig {

	/**代理服务器IP*/
	public static String proxyHost = null;
	/**代理服务器PORT*/
	public static int proxyPort = 8080;
	/**代理用户验证*/
	public static String proxyUsername = null;
	/**代理用户密码*/
	public static String proxyPassword = null;
	/**代理开关*/
	public static boolean proxyEnabled = false;
}
