package evtenia.net.mobile.chinaunicom.server;

import java.io.IOException;
import java.util.HashSet;
import java.util.Set;

/**
 * 启动、关闭本地文件服务，并记下正在运行的服务
 */
public class ProxyRegistry {

	private static final Set<LocalProxyServer> running = new HashSet<LocalProxyServer>();

	public static synchronized void register(LocalProxyServer server) {
		if (running.contains(server)) {
			return;
		}
		try {
			server.start();
			running.add(server);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public static synchronized void unregister(LocalProxyServer server) {
		if (running.remove(server)) {
			server.stop();
		}
	}
}
