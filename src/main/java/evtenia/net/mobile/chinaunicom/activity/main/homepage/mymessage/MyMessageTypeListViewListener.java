package evtenia.net.mobile.chinaunicom.activity.main.homepage.mymessage;

import java.util.Date;

import evtenia.net.mobile.chinaunicom.activity.main.base.util.DateFormatUtil;
import evtenia.net.mobile.chinaunicom.view.xlistview.XListView;

class MyMessageTypeListViewListener implements XListView.XListViewListener {

	MyMessageTypeActivity activity;

	MyMessageTypeListViewListener(MyMessageTypeActivity activity) {
		this.activity = activity;
	}

	// reloads from the first page
	@Override
	public void onRefresh() {
		activity.pageIndex = 1;
		activity.loadMessages();
	}

	// records and shows the time of the refresh
	@Override
	public void onUpdateRefreshTime() {
		activity.lastRefreshDate = new Date();
		activity.listView.setRefreshTime(DateFormatUtil.formatDate(activity.lastRefreshDate));
	}

	// loads more; starts again from the first page once all items are shown
	@Override
	public void onLoadMore() {
		if (!activity.loading) {
			// Here there is one record per row, so getCount is the record count. Once it reaches
			// totalCount, the next load starts over at page 1.
			if (activity.adapter.getCount() >= activity.totalCount) {
				activity.pageIndex = 1;
			}
			activity.loadMessages();
		}
	}

}
