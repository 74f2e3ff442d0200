package evtenia.net.mobile.chinaunicom.activity.main.homepage.myexam;

import android.content.DialogInterface;

class ExamDetailCancelListener implements DialogInterface.OnClickListener {

	final NewExamDetailActivity activity;

	ExamDetailCancelListener(NewExamDetailActivity activity) {
		this.activity = activity;
	}

	/**
	 * Cancelling closes the dialog only; the activity stays open.
	 */
	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
	}
}
