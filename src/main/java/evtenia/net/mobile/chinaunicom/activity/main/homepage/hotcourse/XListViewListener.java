/*
 * Connects the list's pull-to-refresh, load-more and refresh-time callbacks to the activity's
 * paging and search state.
 */
package evtenia.net.mobile.chinaunicom.activity.main.homepage.hotcourse;

import java.util.Date;

import evtenia.net.mobile.chinaunicom.activity.main.base.util.DateFormatUtil;
import evtenia.net.mobile.chinaunicom.view.xlistview.XListView;

class XListViewListener implements XListView.XListViewListener {
	final BestHotCourseActivity activity;

	XListViewListener(BestHotCourseActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onRefresh() {
		activity.adapter.appendMode = false;
		activity.pageIndex = 1;
		// Refresh enters search mode only when the field holds text, and it sends that text rather
		// than the stored keyword.
		if (!activity.searchEdit.getText().toString().trim().equals("")) {
			activity.adapter.favoritesOnly = true;
		}else {
			activity.adapter.favoritesOnly = false;
		}
		activity.loadCourses(activity.searchEdit.getText().toString().trim());
	}

	@Override
	public void onUpdateRefreshTime() {
		activity.lastRefreshDate = new Date();
		activity.listView.setRefreshTime(DateFormatUtil.formatDate(activity.lastRefreshDate));
	}

	@Override
	public void onLoadMore() {
		// Once every reported course is shown, load-more starts over at page 1 instead of asking
		// past the end; with 30 of 30 shown, for example, pageIndex goes back to 1 and appendMode
		// turns off.
		if (activity.adapter.getListSize() >= activity.totalCount) {
			activity.pageIndex = 1;
			activity.adapter.appendMode = false;
		}
		activity.loadCourses(activity.keyword);
	}
}
