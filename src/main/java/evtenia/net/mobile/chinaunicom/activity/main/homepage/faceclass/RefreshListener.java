/*
 * Connects the XListView's pull gestures to FaceClassActivity: pull-down restarts from page 1,
 * pull-up continues from the adapter's current size, and the refresh-time label gets the current
 * date.
 */
package evtenia.net.mobile.chinaunicom.activity.main.homepage.faceclass;

import android.view.View;

import java.util.Date;

import evtenia.net.mobile.chinaunicom.activity.main.base.util.DateFormatUtil;
import evtenia.net.mobile.chinaunicom.view.xlistview.XListView;

/**
 * 下拉上拉回调，定义上拉下拉要执行的操作。
 */
class RefreshListener implements XListView.XListViewListener {
	final FaceClassActivity activity;
	
	RefreshListener(FaceClassActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onRefresh() {
		activity.loadingView.setVisibility(View.INVISIBLE);
		activity.adapter.keepExisting = false;
		activity.currentPage = 1;
		activity.reloadPage();
	}

	@Override
	public void onUpdateRefreshTime() {
		activity.lastRefreshDate = new Date();
		activity.listView.setRefreshTime(DateFormatUtil.formatDate(activity.lastRefreshDate));
	}

	@Override
	public void onLoadMore() {
		// At the end of the data, e.g. 24 of 24 rows loaded, a pull-up restarts from page 1
		// instead of asking past the total.
		if (activity.adapter.getDataSize() >= activity.totalCount) {
			activity.loadingView.setVisibility(View.INVISIBLE);
			activity.currentPage = 1;
			activity.adapter.keepExisting = false;
		}
		activity.reloadPage();
	}
}
