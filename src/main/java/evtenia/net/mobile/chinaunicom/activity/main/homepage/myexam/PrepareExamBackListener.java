/*
 * Back-button handler for PrepareExamActivity: while the exam page is loaded it asks for
 * confirmation through the exit dialog, and otherwise it finishes at once.
 */
package evtenia.net.mobile.chinaunicom.activity.main.homepage.myexam;

import android.view.View;

class PrepareExamBackListener implements View.OnClickListener {

	final PrepareExamActivity activity;

	PrepareExamBackListener(PrepareExamActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (activity.loaded) {
			activity.showExitDialog();
		} else {
			activity.finish();
		}
	}

}
