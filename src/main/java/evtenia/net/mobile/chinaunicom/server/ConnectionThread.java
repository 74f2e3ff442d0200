/*
 * Serves one accepted socket: the constructor builds an HttpService and sends every request path
 * to a FileRequestHandler. Its response interceptors add the Date, Server, Connection and
 * body-length headers. run binds the socket to a server connection and handles a single request.
 * It then closes the connection, so a client needs a new connection for each request.
 */
package evtenia.net.mobile.chinaunicom.server;

import android.content.Context;

import java.io.IOException;
import java.net.Socket;

import org.apache.http.HttpException;
import org.apache.http.impl.DefaultConnectionReuseStrategy;
import org.apache.http.impl.DefaultHttpResponseFactory;
import org.apache.http.impl.DefaultHttpServerConnection;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.BasicHttpProcessor;
import org.apache.http.protocol.HttpRequestHandlerRegistry;
import org.apache.http.protocol.HttpService;
import org.apache.http.protocol.ResponseConnControl;
import org.apache.http.protocol.ResponseContent;
import org.apache.http.protocol.ResponseDate;
import org.apache.http.protocol.ResponseServer;

public  class ConnectionThread 	extends Thread {
	private Context  context = null;
	public HttpService service = null;
	private BasicHttpContext httpContext = null;
	private HttpRequestHandlerRegistry handlerRegistry = null;
	Socket socket = null;
	public ConnectionThread(Context cx,Socket socket,String name)
	  {
		  setContext(cx);
		  this.socket = socket;
		  this.setName(name);
			// processor is declared below the constructor, but it has no initializer, so it keeps
			// the value assigned here.
			processor = new BasicHttpProcessor();
			httpContext = new BasicHttpContext();
			processor.addInterceptor(new ResponseDate());
			processor.addInterceptor(new ResponseServer());
			processor.addInterceptor(new ResponseContent());
			processor.addInterceptor(new ResponseConnControl());
			service = new HttpService(processor,
					new DefaultConnectionReuseStrategy(),
					new DefaultHttpResponseFactory());
			handlerRegistry = new HttpRequestHandlerRegistry();
			// The "*" pattern matches every request URI, so all paths reach the same file handler.
			handlerRegistry.register("*", new FileRequestHandler(cx));
			service.setHandlerResolver(handlerRegistry);
	  }

	public BasicHttpProcessor processor;

	public void setContext(Context context) {
		this.context = context;
	}
	
	@Override
	public void run() {
		DefaultHttpServerConnection conn = new DefaultHttpServerConnection();
		try {
			conn.bind(socket, new BasicHttpParams());
			// handleRequest processes one request-response exchange, and nothing loops to read
			// more requests from this connection.
			service.handleRequest(conn, httpContext);
		} catch (IOException ioex) {
			ioex.printStackTrace();
		} catch (HttpException e) {
			e.printStackTrace();
		} catch (Exception e) {
			System.err.println(e.getMessage());
			e.printStackTrace();
		} finally {
			try {
				conn.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
}
