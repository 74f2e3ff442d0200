/*
 * Sends the study record update when the note dialog's submit button is clicked, then closes the
 * dialog.
 */
package evtenia.net.mobile.chinaunicom.activity.main.learn;

import android.view.View;
import android.widget.EditText;

import evtenia.net.mobile.chinaunicom.activity.main.base.widget.RoundCornerDialog;

class CourseDetailNoteSubmitListener implements View.OnClickListener {
	final CourseDetailActivity activity;
	final EditText editText;
	final RoundCornerDialog dialog;

	CourseDetailNoteSubmitListener(CourseDetailActivity activity,
			EditText editText, RoundCornerDialog dialog) {
		this.activity = activity;
		this.editText = editText;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		// If getIsSelected is "0", it sends 1 with empty text; otherwise it sends 0 with the typed
		// note.
		if ("0".equals(activity.course.getIsSelected())) {
			activity.loadingView.setVisibility(View.VISIBLE);
			activity.updateStudyRecord(activity.course.getCourseId(), 1, "");
		} else {
			activity.loadingView.setVisibility(View.VISIBLE);
			activity.updateStudyRecord(activity.course.getCourseId(), 0,
					editText.getText().toString());
		}
		// The dialog closes right away, before any reply arrives.
		dialog.cancel();
	}
}
