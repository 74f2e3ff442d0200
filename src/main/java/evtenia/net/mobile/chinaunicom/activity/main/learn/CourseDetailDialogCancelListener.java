/*
 * Closes the given rounded dialog when its cancel button is clicked, and leaves the activity
 * untouched.
 */
package evtenia.net.mobile.chinaunicom.activity.main.learn;

import android.view.View;

import evtenia.net.mobile.chinaunicom.activity.main.base.widget.RoundCornerDialog;

class CourseDetailDialogCancelListener implements View.OnClickListener {
	final CourseDetailActivity activity;
	final RoundCornerDialog dialog;

	CourseDetailDialogCancelListener(CourseDetailActivity activity,
			RoundCornerDialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.cancel();
	}
}
