package evtenia.net.mobile.chinaunicom.msgpush;

import android.content.Context;

import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.tcp.XMPPTCPConnection;

import evtenia.net.mobile.chinaunicom.ServerConfig;

/**
 * Holds the one connection to the push server at ServerConfig.xmppHost and xmppPort, which is also
 * the XMPP domain; MsgReceiver and PushLoginTask share it.
 */
public class XmppConnectionManager {

	private static XmppConnectionManager instance;

	private XMPPConnection connection;

	public static synchronized XmppConnectionManager getInstance(Context context) {
		if (instance == null) {
			instance = new XmppConnectionManager();
		}
		return instance;
	}

	/**
	 * Creates the connection on the first call; it is connected and logged in by PushLoginTask.
	 */
	public synchronized void init() {
		if (connection == null) {
			ConnectionConfiguration config = new ConnectionConfiguration(
					ServerConfig.xmppHost, ServerConfig.xmppPort, ServerConfig.xmppHost);
			connection = new XMPPTCPConnection(config);
		}
	}

	public synchronized XMPPConnection getConnection() {
		return connection;
	}
}
