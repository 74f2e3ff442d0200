/*
 * View click handler that opens NewExamDetailActivity's exit dialog instead of leaving directly,
 * so the user must confirm first.
 */
package evtenia.net.mobile.chinaunicom.activity.main.homepage.myexam;

import android.view.View;

class ExamDetailClickListener implements View.OnClickListener {

	final NewExamDetailActivity activity;

	ExamDetailClickListener(NewExamDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.showExitDialog();
	}

}
