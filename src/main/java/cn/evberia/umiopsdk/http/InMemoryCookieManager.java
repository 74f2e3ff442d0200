/*
 * Process-wide singleton CookieHandler keeping cookies in an in-memory list. get removes expired
 * cookies while scanning and joins the ones matching the URI into one Cookie header added to a
 * copy of the request headers. put parses each Set-Cookie value into a StoredCookie and replaces
 * any stored cookie with the same name and domain.
 */
package cn.evberia.umiopsdk.http;

import java.net.CookieHandler;
import java.net.URI;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class InMemoryCookieManager extends CookieHandler {

	private static InMemoryCookieManager INSTANCE = new InMemoryCookieManager();
	private List<StoredCookie> cookies = new LinkedList<StoredCookie>();

	private InMemoryCookieManager() {
	}

	public static InMemoryCookieManager getInstance() {
		return INSTANCE;
	}

	@Override
	public Map<String, List<String>> get(URI uri, Map<String, List<String>> requestHeaders) {

		StringBuilder cookieHeader = new StringBuilder();
		Iterator<StoredCookie> iterator = cookies.iterator();
		while (iterator.hasNext()) {
			StoredCookie cookie = iterator.next();
			if (cookie.isExpired()) {
				iterator.remove();
			} else if (cookie.matches(uri)) {
				if (cookieHeader.length() > 0) {
					// Matching cookies share one header value, separated by ", ".
					cookieHeader.append(", ");
				}
				cookieHeader.append(cookie.toString());
			}
		}

		Map<String, List<String>> headers = new HashMap<String, List<String>>();
		if (requestHeaders != null) {
			headers.putAll(requestHeaders);
		}
		if (cookieHeader.length() > 0) {
			headers.put("Cookie", Collections.singletonList(cookieHeader.toString()));
		}
		// The caller's headers are copied, so a stored-cookie header replaces any Cookie entry
		// they had, and the result cannot be modified.
		return Collections.unmodifiableMap(headers);
	}

	@Override
	public void put(URI uri, Map<String, List<String>> headers) {

		// Header names may differ in case, so look up the actual Set-Cookie key
		String headerKey = "Set-Cookie";
		for (String key : headers.keySet()) {
			if ("Set-Cookie".equalsIgnoreCase(key)) {
				headerKey = key;
				break;
			}
		}

		// Without a Set-Cookie header nothing is stored.
		List<String> cookieStrings = headers.get(headerKey);
		if (cookieStrings != null) {
			for (String cookieString : cookieStrings) {
				StoredCookie cookie = new StoredCookie(uri, cookieString);
				for (StoredCookie oldCookie : cookies) {
					if (cookie.getName().equals(oldCookie.getName()) && cookie.getDomain().equals(oldCookie.getDomain())) {
						// The break right after removal stops the for-each from advancing over a
						// changed list, which would throw ConcurrentModificationException.
						cookies.remove(oldCookie);
						break;
					}
				}
				cookies.add(cookie);
			}
		}
	}
}
