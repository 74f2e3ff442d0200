/*
 * Dialog button handler that finishes ExamDetailActivity and closes the screen, whatever button
 * index it is bound to.
 */
package evtenia.net.mobile.chinaunicom.activity.main.homepage.myexam;

import android.content.DialogInterface;

class ExamDetailDialogListener implements DialogInterface.OnClickListener {

	final ExamDetailActivity activity;

	ExamDetailDialogListener(ExamDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.finish();
	}
}
