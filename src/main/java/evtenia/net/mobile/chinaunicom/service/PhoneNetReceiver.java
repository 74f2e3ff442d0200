package evtenia.net.mobile.chinaunicom.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import evtenia.net.mobile.chinaunicom.utils.LogUtil;

/**
 * connected holds the state from the last Wi-Fi or mobile broadcast, so one network's disconnect
 * clears it even if the other is up.
 */
public final class PhoneNetReceiver extends BroadcastReceiver {
	public static boolean connected = false;

	@Override
	public void onReceive(Context context, Intent intent) {
		if (intent != null && intent.getAction() != null
				&& intent.getAction().equals("android.net.conn.CONNECTIVITY_CHANGE")) {
			NetworkInfo netInfo = (NetworkInfo) intent.getParcelableExtra(ConnectivityManager.EXTRA_NETWORK_INFO);
			if (netInfo != null) {
				int netType = netInfo.getType();
				String connectionType = netInfo.getState().name();
				if (netType == ConnectivityManager.TYPE_WIFI) {
					// Intermediate states such as CONNECTING leave the flag unchanged, and other
					// network types are ignored.
					if (connectionType.equals(NetworkInfo.State.CONNECTED.name())) {
						LogUtil.logError("您已经连接到wifi网络!");
						connected = true;
					} else if (connectionType.equals(NetworkInfo.State.DISCONNECTED.name())) {
						connected = false;
						LogUtil.logError("您的wifi网络不可用!");
					}
				} else if (netType == ConnectivityManager.TYPE_MOBILE) {
					if (connectionType.equals(NetworkInfo.State.CONNECTED.name())) {
						connected = true;
						LogUtil.logError("您的移动网已连接!");
					} else if (connectionType.equals(NetworkInfo.State.DISCONNECTED.name())) {
						connected = false;
						LogUtil.logError("您的移动网不可用!");
					}
				}
			}
		}
	}
}
