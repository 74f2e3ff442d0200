package cn.evberia.umiopsdk.http;

import java.net.URI;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * One cookie parsed from a Set-Cookie header. Domain and path default to the host and path of the
 * URI that set it; Max-Age wins over Expires, and a cookie with neither lives until the process
 * ends.
 */
public class StoredCookie {

	private String name;
	private String value;
	private String domain;
	private String path = "/";
	private Date expires;

	public StoredCookie(URI uri, String cookieString) {
		String[] parts = cookieString.split(";");
		String[] pair = parts[0].split("=", 2);
		name = pair[0].trim();
		value = pair.length > 1 ? pair[1].trim() : "";
		domain = uri.getHost();
		if (uri.getPath() != null && uri.getPath().length() > 0) {
			path = uri.getPath();
		}
		for (int i = 1; i < parts.length; i++) {
			String[] attribute = parts[i].split("=", 2);
			String key = attribute[0].trim();
			String attributeValue = attribute.length > 1 ? attribute[1].trim() : "";
			if ("domain".equalsIgnoreCase(key) && attributeValue.length() > 0) {
				domain = attributeValue.startsWith(".") ? attributeValue.substring(1) : attributeValue;
			} else if ("path".equalsIgnoreCase(key) && attributeValue.length() > 0) {
				path = attributeValue;
			} else if ("max-age".equalsIgnoreCase(key)) {
				expires = new Date(System.currentTimeMillis() + Long.parseLong(attributeValue) * 1000);
			} else if ("expires".equalsIgnoreCase(key) && expires == null) {
				try {
					expires = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss zzz", Locale.US).parse(attributeValue);
				} catch (java.text.ParseException e) {
					// an unreadable date leaves the cookie without an expiry
				}
			}
		}
	}

	public String getName() {
		return name;
	}

	public String getDomain() {
		return domain;
	}

	public boolean isExpired() {
		return expires != null && expires.before(new Date());
	}

	/** True when the URI's host is the cookie's domain or below it, and its path lies under the cookie's path. */
	public boolean matches(URI uri) {
		String host = uri.getHost();
		if (host == null || !(host.equalsIgnoreCase(domain) || host.toLowerCase(Locale.US).endsWith("." + domain.toLowerCase(Locale.US)))) {
			return false;
		}
		String uriPath = uri.getPath() == null || uri.getPath().length() == 0 ? "/" : uri.getPath();
		return uriPath.startsWith(path);
	}

	@Override
	public String toString() {
		return name + "=" + value;
	}
}
