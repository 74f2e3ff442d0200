package evtenia.net.mobile.chinaunicom.activity.main.homepage.mymessage;

import java.util.Date;

import evtenia.net.mobile.chinaunicom.activity.main.base.util.DateFormatUtil;
import evtenia.net.mobile.chinaunicom.view.xlistview.XListView;

class MyMessageListViewListener implements XListView.XListViewListener {

	MyMessageActivity activity;

	MyMessageListViewListener(MyMessageActivity activity) {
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
			// Compares the message count, not the row count, because the adapter's getCount halves
			// it for two per row. With totalCount 7 and 7 messages loaded, paging wraps back to
			// page 1.
			if (activity.adapter.getItemCount() >= activity.totalCount) {
				activity.pageIndex = 1;
			}
			activity.loadMessages();
		}
	}

}
