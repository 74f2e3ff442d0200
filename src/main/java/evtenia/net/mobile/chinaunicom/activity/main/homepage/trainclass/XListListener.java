/*
 * Connects XListView gestures to the list activity. Pull-to-refresh, and load-more once every item
 * is shown, both restart from page 1 through resetAndLoad. Load-more with items still remaining
 * runs the keyword load directly for the next page. onUpdateRefreshTime stamps the header with the
 * current time.
 */
package evtenia.net.mobile.chinaunicom.activity.main.homepage.trainclass;

import android.view.View;

import java.util.Date;

import evtenia.net.mobile.chinaunicom.activity.main.base.util.DateFormatUtil;
import evtenia.net.mobile.chinaunicom.view.xlistview.XListView;

class XListListener implements XListView.XListViewListener {

	final TrainClassListActivity owner;

	XListListener(TrainClassListActivity listactivity) {
		owner = listactivity;
	}

	@Override
	public void onRefresh() {

		owner.loadingView.setVisibility(View.INVISIBLE);
		owner.listAdapter.appendMode = false;
		owner.pageIndex = 1;
		owner.resetAndLoad();
	}

	@Override
	public void onUpdateRefreshTime() {

		owner.lastRefreshDate = new Date();
		owner.listView.setRefreshTime(DateFormatUtil.formatDate(owner.lastRefreshDate));

	}

	@Override
	public void onLoadMore() {

		// When every item is shown, resetAndLoad reloads from the first page; otherwise the next
		// page is asked for, unless a request is running.
		if (owner.listAdapter.getCurrentSize() >= owner.totalCount) {
			owner.loadingView.setVisibility(View.INVISIBLE);

			owner.pageIndex = 1;

			owner.listAdapter.appendMode = false;
			owner.resetAndLoad();
		} else if (!owner.loading) {
			// Run at once rather than posted, skipping resetAndLoad, so items and pageIndex are
			// kept and the request starts at items.size() + 1.
			new LoadKeywordRunnable(owner).run();
		}

	}
}
