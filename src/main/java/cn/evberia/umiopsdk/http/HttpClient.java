/*
 * Contract for a client whose GET returns bodies of type G and whose POST, carrying form fields,
 * cookies and optional UploadFile attachments, returns type P.
 */
package cn.evberia.umiopsdk.http;

import java.io.IOException;
import java.util.List;
import java.util.Map;

import javax.net.ssl.SSLSocketFactory;

public interface HttpClient<G, P> {
	
	HttpResponse2<G> get(String url, Map<String, List<String>> requestCookies);

	HttpResponse2<P> post(String url, Map<String, List<String>> bodyParams,
                          Map<String, List<String>> requestCookies, UploadFile... files) throws IOException;

	public void setSslSocketFactory(SSLSocketFactory sslSocketFactory);

}
