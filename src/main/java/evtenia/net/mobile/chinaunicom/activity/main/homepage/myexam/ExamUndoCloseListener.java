/*
 * Click handler that finishes ExamUndoActivity as soon as the view it is attached to is tapped.
 */
package evtenia.net.mobile.chinaunicom.activity.main.homepage.myexam;

import android.view.View;

class ExamUndoCloseListener implements View.OnClickListener {

	final ExamUndoActivity activity;

	ExamUndoCloseListener(ExamUndoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}

}
