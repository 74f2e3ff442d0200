/*
 * Starts a search in ExamListActivity. It hides the keyboard, stores the trimmed query in
 * searchText, hides the list behind the loading view and reloads from page 1 with append cleared.
 */
package evtenia.net.mobile.chinaunicom.activity.main.homepage.myexam;

import android.view.View;

class SearchClickListener implements android.view.View.OnClickListener {

	final ExamListActivity activity;

	SearchClickListener(ExamListActivity examlistactivity) {
		super();
		activity = examlistactivity;
	}

	public void onClick(View view) {
		activity.inputMethodManager.hideSoftInputFromWindow(
				activity.searchEdit.getWindowToken(), 0);
		activity.searchText = activity.searchEdit.getText().toString().trim();
		activity.examListView.setVisibility(View.GONE);
		activity.loadingView.setVisibility(View.VISIBLE);
		activity.pageNo = 1;
		activity.examAdapter.append = false;
		activity.loadPage();
	}
}
