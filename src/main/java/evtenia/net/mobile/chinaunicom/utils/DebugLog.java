/*
 * Writes a debug-level logcat message under the fixed tag DebugUtil.
 */
package evtenia.net.mobile.chinaunicom.utils;

import android.util.Log;

public class DebugLog {
	public static void debug(String info ){
		Log.d("DebugUtil", info);
	}
}
