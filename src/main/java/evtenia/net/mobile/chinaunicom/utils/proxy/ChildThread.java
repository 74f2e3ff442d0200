/*
 * Accepts one more player connection on the server's listening socket. It closes the current
 * handler first and records the new socket in the shared client map so stop can close it. It then
 * installs a new ClientHandler, which relays the connection on this thread.
 */
package evtenia.net.mobile.chinaunicom.utils.proxy;

import java.net.Socket;
import java.util.UUID;

import evtenia.net.mobile.chinaunicom.utils.LogUtil;

class ChildThread extends Thread {
	final ProxyServer server;

	ChildThread(ProxyServer server) {
		this.server = server;
	}

	public void destroy() {
		LogUtil.logError("Mp4Player_ChildThread" + getName() + " is destroy");
	}

	@Override
	public void run() {
		LogUtil.logError("......ready to start...........");
		try {
			server.currentHandler.close();
			Socket clientSocket = server.serverSocket.accept();
			ProxyServer.clientSockets.put(UUID.randomUUID().toString(),
					clientSocket);
			LogUtil.logError("......child started..........."
					+ server.connectionCount++);
			server.currentHandler = server.new ClientHandler(clientSocket);
		} catch (Exception e) {
			LogUtil.logError(e.toString());
			LogUtil.logError(HttpUtils.stackTraceToString(e));
		}
	}
}
