/*
 * Click handler that closes the RouteLineActivity it was built with, whatever view it is attached
 * to.
 */
package evtenia.net.mobile.chinaunicom.map;

import android.view.View;

class FinishClickListener implements View.OnClickListener {
	final RouteLineActivity activity;

	FinishClickListener(RouteLineActivity activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
		activity.finish();
	}
}
