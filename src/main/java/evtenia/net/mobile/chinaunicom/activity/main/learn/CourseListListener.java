/*
 * Connects the XListView refresh, time-update and load-more callbacks to the activity's paging
 * state; each load path goes through reloadCourses.
 */
package evtenia.net.mobile.chinaunicom.activity.main.learn;

import java.util.Date;

import evtenia.net.mobile.chinaunicom.activity.main.base.util.DateFormatUtil;
import evtenia.net.mobile.chinaunicom.view.xlistview.XListView;

class CourseListListener implements XListView.XListViewListener {
	final CourseCenterActivity activity;

	CourseListListener(CourseCenterActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onRefresh() {
		activity.courseAdapter.replaceOnLoad = false;
		activity.pageIndex = 1;
		activity.reloadCourses();
	}

	@Override
	public void onUpdateRefreshTime() {
		activity.lastRefreshDate = new Date();
		activity.courseListView.setRefreshTime(DateFormatUtil
				.formatDate(activity.lastRefreshDate));
	}

	@Override
	public void onLoadMore() {
		// When every item is already shown, it restarts from page 1. Otherwise pageIndex stays
		// above 1, for example 2 after a first page of 12, so loadCourses requests from item 13.
		if (activity.courseAdapter.getDisplayedCount() >= activity.totalCount) {
			activity.pageIndex = 1;
			activity.courseAdapter.replaceOnLoad = false;
		}
		activity.reloadCourses();
	}
}
