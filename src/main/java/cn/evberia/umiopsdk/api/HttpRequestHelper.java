package cn.evberia.umiopsdk.api;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

/**
 * Builds the SDK's requests to the sign-in server and sends them: a form-encoded POST whose reply
 * body is JSON text.
 */
public class HttpRequestHelper {

	public static RequestParams buildRequest(String url, Map<String, String> params) {
		return new RequestParams(url, params);
	}

	static ApiResponse post(RequestParams request) throws IOException {
		StringBuilder form = new StringBuilder();
		for (Map.Entry<String, String> entry : request.params.entrySet()) {
			if (form.length() > 0) {
				form.append('&');
			}
			form.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=');
			if (entry.getValue() != null) {
				form.append(URLEncoder.encode(entry.getValue(), "UTF-8"));
			}
		}
		HttpURLConnection connection = (HttpURLConnection) new URL(request.url).openConnection();
		try {
			connection.setConnectTimeout(15000);
			connection.setReadTimeout(15000);
			connection.setDoOutput(true);
			connection.setRequestMethod("POST");
			connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
			OutputStream out = connection.getOutputStream();
			out.write(form.toString().getBytes("UTF-8"));
			out.close();
			int code = connection.getResponseCode();
			if (code != HttpURLConnection.HTTP_OK) {
				throw new IOException("HTTP " + code);
			}
			InputStream in = connection.getInputStream();
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			byte[] buffer = new byte[1024];
			int count;
			while ((count = in.read(buffer)) != -1) {
				body.write(buffer, 0, count);
			}
			in.close();
			return new ApiResponse(body.toString("UTF-8"));
		} finally {
			connection.disconnect();
		}
	}

	public static class RequestParams {
		final String url;
		final Map<String, String> params;

		RequestParams(String url, Map<String, String> params) {
			this.url = url;
			this.params = params;
		}
	}

	public static class ApiResponse {
		private final String body;

		ApiResponse(String body) {
			this.body = body;
		}

		public String getBody() {
			return body;
		}
	}
}
