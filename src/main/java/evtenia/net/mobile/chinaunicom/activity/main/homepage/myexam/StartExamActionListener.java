/*
 * Click handler that always opens StartExamActivity's exit dialog, so leaving the exam screen
 * needs confirmation.
 */
package evtenia.net.mobile.chinaunicom.activity.main.homepage.myexam;

import android.view.View;

class StartExamActionListener implements View.OnClickListener {

	final StartExamActivity activity;

	StartExamActionListener(StartExamActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.showExitDialog();
	}

}
