/*
 * Static helpers for the proxy: picking a free local port, measuring free storage, formatting
 * stack traces for logs, and resolving a media URL through its redirects using the stored login
 * cookies and the configured HTTP proxy. fetchWithRedirects leaves the final URL in redirectedUrl.
 * UpstreamConnection writes that URL into the request line when an HTTP proxy is in use.
 */
package evtenia.net.mobile.chinaunicom.utils.proxy;

import android.os.StatFs;
import android.util.Log;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.Socket;
import java.text.SimpleDateFormat;
import java.util.TimeZone;

import org.apache.http.Header;
import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.auth.AuthScope;
import org.apache.http.auth.UsernamePasswordCredentials;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

import evtenia.net.mobile.chinaunicom.utils.HttpRequest2;
import evtenia.net.mobile.chinaunicom.utils.ProxyConfig;

public class HttpUtils {

	private static final SimpleDateFormat httpDateFormat = new SimpleDateFormat(
			"EEE, dd MMM yyyy HH:mm:ss z");
	/**
	 * Last URL reached by fetchWithRedirects: a non-redirect reply, a redirect without Location,
	 * or a request that failed.
	 */
	public static String redirectedUrl;
	static {
		httpDateFormat.setTimeZone(TimeZone.getTimeZone("GMT"));
	}
	
	/**
	 * Draws a port in 0 to 65534 and retries recursively until isPortFree reports nothing
	 * listening on it locally.
	 */
	public static int randomPort() {
		int port;
		port = (int) (Math.random() * 65535);
		if (!isPortFree(port)) {
			return randomPort();
		}
		return port;
	}

	/** 获取可用字节*/
	protected static long getAvailableBytes(String dir) {
		StatFs fs = null;
		try {
			fs = new StatFs(dir);
		} catch (Exception e) {
		}
		long blockCount = fs.getBlockCount();
		long blockSize = fs.getBlockSize();
		// Free space is available blocks times block size; for example, 1000 blocks of 4096 bytes
		// give 4,096,000 bytes.
		return fs.getAvailableBlocks() * blockSize;
	}

	/**
	 * Builds one "class.method  NNline" entry per stack frame, each ending in CRLF; the exception
	 * message itself is not included.
	 */
	public static String stackTraceToString(Exception e) {
		String a = "";
		StackTraceElement[] aa = e.getStackTrace();
		for (int i = 0; i < aa.length; i++) {
			if (i != 0) {
				a += aa[i].getClassName() + "." + aa[i].getMethodName() + "  "
						+ aa[i].getLineNumber() + "line" + "\r\n";
			} else {
				a += aa[i].getClassName() + "." + aa[i].getMethodName() + "  "
						+ aa[i].getLineNumber() + "line" + "\r\n";
			}
		}
		return a;
	}

	/**
	 * Follows redirects by hand. Each 301, 302, 303 or 307 reply that has a Location header is
	 * resolved against the request URI and fetched again by recursion with a fresh client. Any
	 * other status, a missing header or an I/O failure ends the chain and returns the current URL.
	 */
	protected static String fetchWithRedirects(String url, String agent) {
		DefaultHttpClient client = new DefaultHttpClient();
		client.getParams().setParameter("http.connection.timeout", 10000);
		client.getParams().setParameter("http.socket.timeout", 10000);
		HttpGet req = new HttpGet(url);
		// The player agent is sent in a custom request header.
		req.setHeader("oracle.ila.player", agent);
		try {
			client.setRedirectHandler(new NoRedirectHandler());
			//带上之前登录的cookie
			if (HttpRequest2.cookieStore != null) {
				client.setCookieStore(HttpRequest2.cookieStore);
			}
			// 代理处理
			if (ProxyConfig.proxyEnabled && null != ProxyConfig.proxyHost) {
				if (ProxyConfig.proxyUsername != null
						&& ProxyConfig.proxyPassword != null) {
					HttpHost proxy;
					proxy = new HttpHost(ProxyConfig.proxyHost,
							ProxyConfig.proxyPort);
					client.getParams().setParameter("http.route.default-proxy", proxy);
					client.getCredentialsProvider().setCredentials(
							AuthScope.ANY,
							new UsernamePasswordCredentials(
									ProxyConfig.proxyUsername,
									ProxyConfig.proxyPassword));
				} else {
					client.getParams().setParameter("http.route.default-proxy", new HttpHost(ProxyConfig.proxyHost,ProxyConfig.proxyPort));
				}
			}
			HttpResponse r = client.execute(req);
			int code = r.getStatusLine().getStatusCode();
			if (code == 301 || code == 302 || code == 303 || code == 307) {
				Header locationHeader = r
						.getFirstHeader("Location");
				if (locationHeader != null) {
					String location = req.getURI().resolve(locationHeader.getValue()).toString();
					// Each hop shuts down its own client before recursing, so no connection stays
					// open across the chain.
					client.getConnectionManager().shutdown();
					return fetchWithRedirects(location, agent);
				}
			}
		} catch (ClientProtocolException e) {
			Log.e("com.proxy.utils", HttpUtils.stackTraceToString(e));
		} catch (IOException e) {
			Log.e("com.proxy.utils", HttpUtils.stackTraceToString(e));
		}

		client.getConnectionManager().shutdown();
		redirectedUrl = url;
		return url;
	}

	/**
	 * For example, str "a[bc]d" with open "[" and close "]" gives start 2 and end 4, so "bc";
	 * close is searched only after open.
	 */
	protected static String substringBetween(String str, String open,
			String close) {
		int start = str.indexOf(open) + open.length();
		int end = str.indexOf(close, start);
		return str.substring(start, end);
	}

	public static Proxy createProxy(Proxy.Type type, String host, int port) {
		InetSocketAddress addr = new InetSocketAddress(host, port);
		return new Proxy(type, addr);
	}

	/**
	 * 判断port是否可用
	 * @return true 可用 false 不可用
	 */
	public static boolean isPortFree(int port) {
		boolean flag = false;
		if (isValidPort(port)) {
			try {
				new Socket("127.0.0.1", port).close();
			} catch (Exception e) {
				flag = true;
			}
		}
		return flag;
	}

	public static boolean isValidPort(int port) {
		return port >= 0 && port <= 65535;
	}
}
