/*
 * Tells HttpClient never to follow redirects, so fetchWithRedirects receives each 3xx response
 * itself and follows its Location by recursion.
 */
package evtenia.net.mobile.chinaunicom.utils.proxy;

import java.net.URI;

import org.apache.http.HttpResponse;
import org.apache.http.client.RedirectHandler;
import org.apache.http.protocol.HttpContext;

final class NoRedirectHandler implements RedirectHandler {

	@Override
	public boolean isRedirectRequested(HttpResponse response, HttpContext context) {
		return false;
	}

	@Override
	public URI getLocationURI(HttpResponse response, HttpContext context) {
		response.getStatusLine().getStatusCode();
		return null;
	}
}
