/*
 * Retries after an error or empty result. It shows the loading view over the error area and
 * reloads from page 1, keeping the current category, filter and keyword.
 */
package evtenia.net.mobile.chinaunicom.activity.main.learn;

import android.view.View;
import android.view.View.OnClickListener;

class RetryClickListener implements OnClickListener {
	final CourseCenterActivity activity;

	RetryClickListener(CourseCenterActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		activity.loadingLayout.setVisibility(View.VISIBLE);
		activity.errorLayout.setVisibility(View.INVISIBLE);
		activity.pageIndex = 1;
		activity.courseAdapter.replaceOnLoad = false;
		activity.reloadCourses();
	}
}
