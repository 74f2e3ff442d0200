// Stand-in for Baidu's SDKInitializer: the map stand-ins need no setting up.
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {

	private SDKInitializer() {
	}

	public static void initialize(Context context) {
	}
}
