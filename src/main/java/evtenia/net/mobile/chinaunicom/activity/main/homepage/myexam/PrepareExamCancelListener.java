/*
 * Dialog button handler that only cancels the dialog and leaves PrepareExamActivity and its page
 * unchanged, so the user stays on the page.
 */
package evtenia.net.mobile.chinaunicom.activity.main.homepage.myexam;

import android.content.DialogInterface;

class PrepareExamCancelListener implements DialogInterface.OnClickListener {

	final PrepareExamActivity activity;

	PrepareExamCancelListener(PrepareExamActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
	}
}
