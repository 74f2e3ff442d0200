package evtenia.net.mobile.chinaunicom.activity.main.homepage.myexam;

import android.content.DialogInterface;

class NewExamDetailCancelListener implements DialogInterface.OnClickListener {

	final NewExamDetailActivity activity;

	NewExamDetailCancelListener(NewExamDetailActivity activity) {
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
