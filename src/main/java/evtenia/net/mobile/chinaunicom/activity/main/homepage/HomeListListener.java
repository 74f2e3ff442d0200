/*
 * Pull-to-refresh and load-more listener for the home list. Refresh resets the activity to page 1,
 * load-more advances the page, and both then call tryLoadCourses; refresh-time updates stamp the
 * current time on the list.
 */
package evtenia.net.mobile.chinaunicom.activity.main.homepage;

import java.util.Date;

import evtenia.net.mobile.chinaunicom.activity.main.base.util.DateFormatUtil;
import evtenia.net.mobile.chinaunicom.view.xlistview.XListView;

/** 刷新数据以及加载更多 **/
class HomeListListener implements XListView.XListViewListener {
	final HomePageActivity activity;

	HomeListListener(HomePageActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onRefresh() {
		activity.pageIndex = 1;
		activity.tryLoadCourses();
	}

	@Override
	public void onUpdateRefreshTime() {
		activity.lastRefreshDate = new Date();
		activity.listView.setRefreshTime(DateFormatUtil
				.formatDate(activity.lastRefreshDate));
	}

	@Override
	public void onLoadMore() {
		// Incremented before the call, so tryLoadCourses sees the page to fetch in pageIndex.
		activity.pageIndex++;
		activity.tryLoadCourses();
	}
}
