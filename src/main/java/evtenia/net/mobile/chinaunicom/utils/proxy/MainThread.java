/*
 * Runs the server's accept loop on its own thread until the server is stopped or this thread is
 * interrupted.
 */
package evtenia.net.mobile.chinaunicom.utils.proxy;

import evtenia.net.mobile.chinaunicom.utils.LogUtil;

class MainThread extends Thread {
	final ProxyServer server;

	MainThread(ProxyServer server) {
		this.server = server;
	}

	public void destroy() {
		LogUtil.logError("mainThread" + getName() + " is destroy");
	}

	@Override
	public void run() {
		server.acceptLoop(this);
	}
}
