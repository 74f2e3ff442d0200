/*
 * Opens the copy dialog when the result text is long-pressed.
 */
package evtenia.net.mobile.chinaunicom.zxing.activity;

import android.view.View;

class CopyLongClickListener implements View.OnLongClickListener {
	final ScanResultActivity activity;
	
	CopyLongClickListener(ScanResultActivity activity){
		this.activity = activity;
	}
	
	@Override
	public boolean onLongClick(View v) {
		activity.showCopyDialog();
		// Returning false means the long-click is not consumed.
		return false;
	}

}
