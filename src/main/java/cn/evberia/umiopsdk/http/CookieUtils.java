/*
 * Routes cookies through the process-wide default CookieHandler, but only when isLegacySdk returns
 * false. getCookies then returns the handler's merged headers, and setCookies stores response
 * headers. Otherwise getCookies hands back the request headers unchanged and setCookies does
 * nothing.
 */
package cn.evberia.umiopsdk.http;

import android.os.Build;

import java.io.IOException;
import java.net.CookieHandler;
import java.net.URI;
import java.util.List;
import java.util.Map;

public class CookieUtils {
	
	public static Map<String, List<String>> getCookies(URI uri, final Map<String, List<String>> requestHeaders)
			throws IOException {

		if (!isLegacySdk()) {
			
			final java.net.CookieHandler handler = java.net.CookieHandler.getDefault();
			
			final Map<String, List<String>> cookies = handler.get(uri, requestHeaders);
			return cookies;
		} else {
			return requestHeaders;
		}
	}
	
	// True when the device API level is above 8
	public static boolean isLegacySdk() {

		// Build.VERSION.SDK is the API level as a string, such as "8", which parses to 8 and
		// yields false.
		int sdkInt = Integer.parseInt(Build.VERSION.SDK);
		boolean isLegacy = (sdkInt > 8);
		return isLegacy;
	}
	
	public static void setCookies(URI uri, final Map<String, List<String>> responseHeaders)
			throws IOException {

		if (!isLegacySdk()) {
			java.net.CookieHandler.getDefault().put(uri, responseHeaders);
		}
	}

}
