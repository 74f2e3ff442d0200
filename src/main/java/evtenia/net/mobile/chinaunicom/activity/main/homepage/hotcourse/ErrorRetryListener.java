/*
 * Clicking the error view restarts from page 1: it shows the spinner, hides the error view, turns
 * appendMode off and reloads with the last keyword.
 */
package evtenia.net.mobile.chinaunicom.activity.main.homepage.hotcourse;

import android.view.View;

class ErrorRetryListener implements View.OnClickListener {
	final BestHotCourseActivity activity;

	ErrorRetryListener(BestHotCourseActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		activity.loadingView.setVisibility(View.VISIBLE);
		activity.errorView.setVisibility(View.INVISIBLE);
		activity.pageIndex = 1;
		activity.adapter.appendMode = false;
		activity.loadCourses(activity.keyword);
	}
}
