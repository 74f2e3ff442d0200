/*
 * Dialog button handler that finishes NewExamDetailActivity; it ignores the dialog and the button
 * index, so binding it to any button closes the screen.
 */
package evtenia.net.mobile.chinaunicom.activity.main.homepage.myexam;

import android.content.DialogInterface;

class ExamDetailFinishListener implements DialogInterface.OnClickListener {

	final NewExamDetailActivity activity;

	ExamDetailFinishListener(NewExamDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.finish();
	}
}
