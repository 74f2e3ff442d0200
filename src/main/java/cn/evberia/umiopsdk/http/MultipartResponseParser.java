/*
 * Builds an HttpResponse2 from a connection, given the response cookies and the form fields and
 * files sent in the multipart request.
 */
package cn.evberia.umiopsdk.http;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.util.List;
import java.util.Map;

public interface MultipartResponseParser<T> {

	HttpResponse2<T> parseMultipartResponse(HttpURLConnection urlConnection,
			Map<String, List<String>> responseCookies, Map<String, List<String>> bodyParams,
			UploadFile... files) throws IOException;
	
	boolean isStreaming();
	
}
