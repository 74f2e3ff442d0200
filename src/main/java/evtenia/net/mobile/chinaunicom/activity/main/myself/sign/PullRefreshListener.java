package evtenia.net.mobile.chinaunicom.activity.main.myself.sign;

import android.view.View;

import java.util.Date;

import evtenia.net.mobile.chinaunicom.activity.main.base.util.DateFormatUtil;
import evtenia.net.mobile.chinaunicom.view.xlistview.XListView;

/**
 * Handles XListView gestures. Pull goes through refreshData, which restarts at page 1; load-more
 * asks for the next page.
 */
class PullRefreshListener implements XListView.XListViewListener {
	
	final MySignActivity activity;

	PullRefreshListener(MySignActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onRefresh() {
		activity.loadingLayout.setVisibility(View.INVISIBLE);
		// False makes the adapter clear its active list before adding the next response.
		activity.adapter.resetOnLoad = false;

		activity.pageIndex = 1;
		activity.refreshData();
	}

	@Override
	public void onUpdateRefreshTime() {
		activity.lastRefreshDate = new Date();
		activity.listView.setRefreshTime(DateFormatUtil.formatDate(activity.lastRefreshDate));
	}

	@Override
	public void onLoadMore() {
		// When every record is already held, the list reloads from page 1 and the adapter clears
		// first; otherwise the next page is asked for, with the keyword of the list shown.
		if (activity.adapter.getItemTotal() >= activity.totalCount) {
			activity.loadingLayout.setVisibility(View.INVISIBLE);
			activity.pageIndex = 1;
			activity.adapter.resetOnLoad = false;
			activity.refreshData();
		} else if (!activity.isLoading) {
			new DelayedLoadRunnable(activity).run();
		}
	}

}
