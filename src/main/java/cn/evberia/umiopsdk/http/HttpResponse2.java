/*
 * Holds an HTTP status code and typed body; headers and a completion flag can be set later, but
 * only code and body have getters.
 */
package cn.evberia.umiopsdk.http;

import java.util.List;
import java.util.Map;

public class HttpResponse2<T> {

	private int code;

	private T body;

	private Map<String, List<String>> headers;

	private boolean completed;

	public HttpResponse2(int code, T body) {
		this.code = code;
		this.body = body;
	}
	
	public T getBody() {
		
		return this.body;
	}

	public void setHeaders(Map<String, List<String>> headers) {
		this.headers = headers;
	}

	public void setCompleted(boolean completed) {
		this.completed = completed;
	}
	
	public int getCode() {
		
		return this.code;
	}
	

}
