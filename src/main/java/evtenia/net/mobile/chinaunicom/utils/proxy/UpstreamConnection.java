/*
 * Opens the upstream connection for a player request and writes data back to the player socket.
 * With an HTTP proxy configured, connectAndSend sends the request to the proxy with its request
 * line rewritten to the absolute redirectedUrl. Otherwise it sends directly to the remote address
 * with a 1 s connect timeout. Send errors are printed and the socket is still returned. write3
 * skips empty arrays, write2 sends only the first length bytes, and both flush at once.
 */
package evtenia.net.mobile.chinaunicom.utils.proxy;

import java.io.IOException;
import java.net.Socket;
import java.net.SocketAddress;

import evtenia.net.mobile.chinaunicom.utils.ProxyConfig;

public class UpstreamConnection {
	private Socket socket = null;
	private SocketAddress address;

	public UpstreamConnection(Socket sock, SocketAddress addr) {
		socket = sock;
		address = addr;
	}

	public Socket connectAndSend(String request) throws IOException {
		Socket srcSocket = null;
		if (ProxyConfig.proxyEnabled && ProxyConfig.proxyHost != null) {
			String[] s = request.split("\r\n");
			request = request.replace(s[0], "GET "
					+ HttpUtils.redirectedUrl + " HTTP/1.1");
			srcSocket = new Socket(ProxyConfig.proxyHost, ProxyConfig.proxyPort);
			try {
				srcSocket.getOutputStream().write(request.getBytes());
				srcSocket.getOutputStream().flush();
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			
			srcSocket = new Socket();
			try {
				srcSocket.connect(address, 1000);
				srcSocket.getOutputStream().write(request.getBytes());
				srcSocket.getOutputStream().flush();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		return srcSocket;
	}

	public void write3(byte[] data) throws IOException {
		if (data.length != 0) {
			socket.getOutputStream().write(data);
			socket.getOutputStream().flush();
		}
	}

	public void write2(byte[] data, int length) throws IOException {
		socket.getOutputStream().write(data, 0, length);
		socket.getOutputStream().flush();
	}

}
