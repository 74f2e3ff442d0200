/*
 * Requests exams with the stored searchText, passing "" when it is null or empty, so requestExams
 * never receives null.
 */
package evtenia.net.mobile.chinaunicom.activity.main.homepage.myexam;

import android.text.TextUtils;

class SearchRunnable implements Runnable {

	final ExamListActivity activity;

	SearchRunnable(ExamListActivity examlistactivity) {
		super();
		activity = examlistactivity;
	}

	public void run() {
		if (TextUtils.isEmpty(activity.searchText))
			activity.requestExams("");
		else
			activity.requestExams(activity.searchText);
	}
}
