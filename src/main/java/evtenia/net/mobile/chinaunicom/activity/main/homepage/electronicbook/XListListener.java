/*
 * Connects the list's pull-to-refresh and load-more gestures to ElectronicBookListActivity.
 * Refresh always restarts from page one; load-more either restarts or fetches the next page, using
 * the adapter's display size and the server's total count.
 */
package evtenia.net.mobile.chinaunicom.activity.main.homepage.electronicbook;

import android.view.View;

import java.util.Date;

import evtenia.net.mobile.chinaunicom.activity.main.base.util.DateFormatUtil;
import evtenia.net.mobile.chinaunicom.view.xlistview.XListView;

class XListListener implements XListView.XListViewListener  {
	final ElectronicBookListActivity activity;
	
	XListListener(ElectronicBookListActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onRefresh() {
		// The centred loading view is made invisible, not gone, before startLoading resets paging
		// to page one.
		activity.loadingLayout.setVisibility(View.INVISIBLE);
            activity.adapter.replaceExisting = false;
            activity.pageIndex = 1;
            activity.startLoading();
    }

	@Override
	public void onUpdateRefreshTime() {
		// Only updates the shown refresh time and loads nothing.
		activity.lastRefreshDate = new Date();
		activity.listView.setRefreshTime(DateFormatUtil
                .formatDate(activity.lastRefreshDate));
	}

	@Override
	public void onLoadMore() {
		// When everything is shown, load-more restarts from page one through startLoading;
		// otherwise it asks for the next page, unless a request is running.
		if (activity.adapter.getDisplaySize() >= activity.totalCount) {
                activity.loadingLayout.setVisibility(View.INVISIBLE);
                activity.pageIndex = 1;
                activity.adapter.replaceExisting = false;
                activity.startLoading();
            } else if (!activity.loading) {
                // run is called directly with no delay, and pageIndex is left as onFinish set it,
                // so loadData requests the page after the rows already held.
                new InitialLoadRunnable(activity).run();
            }
	}

}
