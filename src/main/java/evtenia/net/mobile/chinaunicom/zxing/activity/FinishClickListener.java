/*
 * Finishes the capture screen when its cancel button is clicked.
 */
package evtenia.net.mobile.chinaunicom.zxing.activity;

import android.view.View;

class FinishClickListener implements View.OnClickListener {
	final CaptureActivity activity;
	
	FinishClickListener(CaptureActivity activity){
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}

}
