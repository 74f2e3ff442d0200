/*
 * Connects XListView's pull-to-refresh and load-more callbacks to ExamListActivity's paging fields
 * and its loadPage method.
 */
package evtenia.net.mobile.chinaunicom.activity.main.homepage.myexam;

import android.view.View;

import java.util.Date;

import evtenia.net.mobile.chinaunicom.activity.main.base.util.DateFormatUtil;
import evtenia.net.mobile.chinaunicom.view.xlistview.XListView;

class ExamListRefreshListener implements XListView.XListViewListener {

	final ExamListActivity activity;

	ExamListRefreshListener(ExamListActivity examlistactivity) {
		super();
		activity = examlistactivity;
	}

	@Override
	public void onRefresh() {
		activity.loadingView.setVisibility(View.INVISIBLE);
		activity.examAdapter.append = false;
		activity.pageNo = 1;
		activity.loadPage();
	}

	@Override
	public void onUpdateRefreshTime() {
		// Records when the refresh happened and passes it, formatted, to the list's refresh time.
		activity.refreshDate = new Date();
		activity.examListView.setRefreshTime(
				DateFormatUtil.formatDate(activity.refreshDate));
	}

	@Override
	public void onLoadMore() {
		// Once the adapter holds totalCount items or more, paging goes back to page 1 with append
		// cleared. Otherwise pageNo and append are left as they are before loadPage runs.
		if (activity.examAdapter.getDataCount() >= activity.totalCount) {
			activity.loadingView.setVisibility(View.INVISIBLE);
			activity.pageNo = 1;
			activity.examAdapter.append = false;
		}
		activity.loadPage();
	}
}
