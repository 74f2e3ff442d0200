/*
 * Closes the hot-course activity it was built with when its view, the top back button, is clicked.
 */
package evtenia.net.mobile.chinaunicom.activity.main.homepage.hotcourse;

import android.view.View;

class BackClickListener implements View.OnClickListener {
	final BestHotCourseActivity activity;

	BackClickListener(BestHotCourseActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		activity.finish();
	}
}
