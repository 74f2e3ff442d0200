/*
 * Runs a keyword search: it hides the keyboard, stores the trimmed text as searchKeyword and
 * reloads from page 1 within the current category and filter. An empty field clears the search,
 * because reloadCourses then sends an empty keyword.
 */
package evtenia.net.mobile.chinaunicom.activity.main.learn;

import android.view.View;
import android.view.View.OnClickListener;

class SearchClickListener implements OnClickListener {
	final CourseCenterActivity activity;

	SearchClickListener(CourseCenterActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View arg0) {
		activity.inputMethodManager.hideSoftInputFromWindow(
				activity.searchEditText.getWindowToken(), 0);
		activity.searchKeyword = activity.searchEditText.getText().toString()
				.trim();
		activity.courseListView.setVisibility(View.GONE);
		activity.loadingLayout.setVisibility(View.VISIBLE);
		activity.errorLayout.setVisibility(View.GONE);
		activity.pageIndex = 1;
		activity.courseAdapter.replaceOnLoad = false;
		activity.reloadCourses();
	}
}
