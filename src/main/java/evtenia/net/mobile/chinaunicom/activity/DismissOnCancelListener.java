/*
 * Dialog button handler that cancels the dialog it fires on; BaseActivity uses it for the exit
 * dialog's negative button.
 */
package evtenia.net.mobile.chinaunicom.activity;

import android.content.DialogInterface;

class DismissOnCancelListener implements DialogInterface.OnClickListener {
	final BaseActivity	activity;

	DismissOnCancelListener(BaseActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
	}
}
