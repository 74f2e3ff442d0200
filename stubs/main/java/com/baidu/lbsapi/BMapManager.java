// Stand-in for Baidu's BMapManager (the panorama engine's manager), a plain replacement: there is no
// key server here, so the app's map key is never confirmed.
package com.baidu.lbsapi;

import android.content.Context;

public class BMapManager {
	private static final int KEY_NOT_CONFIRMED = -300;

	public BMapManager(Context context) {
	}

	public boolean init(MKGeneralListener listener) {
		if (listener != null) {
			listener.onGetPermissionState(KEY_NOT_CONFIRMED);
		}
		return true;
	}
}
