/*
 * Panorama marker tap handler that logs the tapped index under the PanoramaActivity's tag and
 * shows a short toast on that activity.
 */
package evtenia.net.mobile.chinaunicom.map;

import android.util.Log;
import android.widget.Toast;

import com.baidu.lbsapi.panoramaview.OnTabMarkListener;

/**
 * 标注点击监听器
 *
 */
class MarkerTabListener implements OnTabMarkListener {
	final PanoramaActivity activity;
	MarkerTabListener(PanoramaActivity act) {
		this.activity = act;
	}

	/**
	 * 标注被点击时回调
	 *
	 */
	@Override
	public void onTab(int index) {
		String tag = "index:" + index;
		Log.d(activity.TAG, tag);
		// The toast text is fixed, so every index shows the same message; only the log line tells
		// markers apart.
		Toast toast = Toast.makeText(activity, "marker1标注已被点击", Toast.LENGTH_SHORT);
		toast.show();
	}
}
