/*
 * Tracks whether any data network is up by updating per-type flags from connectivity broadcasts
 * and exposing the result in the public static connected.
 */
package evtenia.net.mobile.chinaunicom.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import evtenia.net.mobile.chinaunicom.utils.LogUtil;

/**
 * connected is true while either the Wi-Fi or the mobile network was last reported as connected,
 * so one network's disconnect does not clear it while the other is up.
 */
public final class PhoneNetReceiver extends BroadcastReceiver {
	public static boolean connected = false;
	private static boolean wifiConnected = false;
	private static boolean mobileConnected = false;

	@Override
	public void onReceive(Context context, Intent intent) {
		// Only connectivity-change broadcasts are handled; all others are ignored.
		if (intent != null && intent.getAction() != null
				&& intent.getAction().equals("android.net.conn.CONNECTIVITY_CHANGE")) {
			// The extra describes the network whose state changed, so only that type's flag is
			// updated.
			NetworkInfo netInfo = (NetworkInfo) intent.getParcelableExtra(ConnectivityManager.EXTRA_NETWORK_INFO);
			if (netInfo != null) {
				int netType = netInfo.getType();
				// States other than CONNECTED and DISCONNECTED, such as CONNECTING, leave all
				// flags unchanged.
				String connectionType = netInfo.getState().name();
				if (netType == ConnectivityManager.TYPE_WIFI) {
					if (connectionType.equals(NetworkInfo.State.CONNECTED.name())) {
						LogUtil.logError("您已经连接到wifi网络!");
						wifiConnected = true;
						connected = true;
					} else if (connectionType.equals(NetworkInfo.State.DISCONNECTED.name())) {
						wifiConnected = false;
						// If mobile is still up, losing Wi-Fi leaves connected true, because it
						// copies mobileConnected.
						connected = mobileConnected;
						LogUtil.logError("您的wifi网络不可用!");
					}
				} else if (netType == ConnectivityManager.TYPE_MOBILE) {
					if (connectionType.equals(NetworkInfo.State.CONNECTED.name())) {
						mobileConnected = true;
						connected = true;
						LogUtil.logError("您的移动网已连接!");
					} else if (connectionType.equals(NetworkInfo.State.DISCONNECTED.name())) {
						mobileConnected = false;
						// The same rule applies the other way: losing mobile data with Wi-Fi up
						// keeps connected true.
						connected = wifiConnected;
						LogUtil.logError("您的移动网不可用!");
					}
				}
			}
		}
	}
}
