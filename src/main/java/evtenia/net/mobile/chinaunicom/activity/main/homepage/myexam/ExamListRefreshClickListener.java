/*
 * On click, shows the loading view, hides the error view and makes ExamListActivity load page 1
 * again with the adapter's append flag cleared.
 */
package evtenia.net.mobile.chinaunicom.activity.main.homepage.myexam;

import android.view.View;

class ExamListRefreshClickListener implements
		android.view.View.OnClickListener {

	final ExamListActivity activity;

	ExamListRefreshClickListener(ExamListActivity examlistactivity) {
		super();
		activity = examlistactivity;
	}

	public void onClick(View view) {
		activity.loadingView.setVisibility(View.VISIBLE);
		activity.errorView.setVisibility(View.INVISIBLE);
		activity.pageNo = 1;
		activity.examAdapter.append = false;
		activity.loadPage();
	}
}
