/*
 * Closes the scan result screen when its back control is clicked.
 */
package evtenia.net.mobile.chinaunicom.zxing.activity;

import android.view.View;

class CloseClickListener implements View.OnClickListener {
	final ScanResultActivity activity;
	
	CloseClickListener(ScanResultActivity activity){
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
