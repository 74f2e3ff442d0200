/*
 * Converts an HttpURLConnection's response and cookies into a typed HttpResponse2; implementations
 * also report isStreaming.
 */
package cn.evberia.umiopsdk.http;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.util.List;
import java.util.Map;

public interface ResponseParser<T> {

	HttpResponse2<T> parseResponse(HttpURLConnection urlConnection,
			Map<String, List<String>> responseCookies) throws IOException;

	boolean isStreaming();

}
