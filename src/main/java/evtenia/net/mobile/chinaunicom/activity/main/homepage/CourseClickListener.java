/*
 * Handles the read-course button: it closes the confirm dialog, shows a wait dialog and asks the
 * activity to load the course by the song's id.
 */
package evtenia.net.mobile.chinaunicom.activity.main.homepage;

import android.view.View;

import evtenia.net.mobile.chinaunicom.R;
import evtenia.net.mobile.chinaunicom.activity.main.homepage.view.SigninConfirmDialog;
import evtenia.net.mobile.chinaunicom.song.Song;

/** 阅读这门课程的按钮事件 **/
class CourseClickListener implements View.OnClickListener {
	final HomePageActivity activity;
	final SigninConfirmDialog dialog;
	final Song song;

	CourseClickListener(HomePageActivity activity,
			SigninConfirmDialog dialog, Song song) {
		this.activity = activity;
		this.dialog = dialog;
		this.song = song;
	}

	@Override
	public void onClick(View v) {
		dialog.cancel();
		activity.showWaitDialog(R.string.course_loading_wait);
		activity.loadCourse(song.getId());
	}
}
