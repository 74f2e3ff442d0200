/*
 * The search button works in two steps and does nothing while a request is loading.
 */
package evtenia.net.mobile.chinaunicom.activity.main.homepage.hotcourse;

import android.view.View;

class SearchClickListener implements View.OnClickListener {
	final BestHotCourseActivity activity;

	SearchClickListener(BestHotCourseActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		if (activity.loading) {
			return;
		}
		// The first tap makes the field editable, clears any old text and empties the list through
		// resetSearch; later taps hide the keyboard and search the trimmed text.
		if (!activity.searchEdit.isFocusable()) {
			activity.searchEdit.setFocusable(true);
			activity.searchEdit.setFocusableInTouchMode(true);
			if (!activity.searchEdit.getText().toString().trim().isEmpty()) {
				activity.searchEdit.setText("");
			}
			activity.resetSearch();
		} else {
			activity.inputMethodManager.hideSoftInputFromWindow(activity.searchEdit.getWindowToken(), 0);
			activity.search(activity.searchEdit.getText().toString().trim());
		}
	}
}
