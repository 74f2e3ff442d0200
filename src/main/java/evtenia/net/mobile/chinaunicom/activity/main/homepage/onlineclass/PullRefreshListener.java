/*
 * Connects the XListView's pull gestures to the activity: pull-down and load-more both go through
 * refresh, and the refresh-time callback stamps the header with the current time.
 */
package evtenia.net.mobile.chinaunicom.activity.main.homepage.onlineclass;

import android.view.View;

import java.util.Date;

import evtenia.net.mobile.chinaunicom.activity.main.base.util.DateFormatUtil;
import evtenia.net.mobile.chinaunicom.view.xlistview.XListView;

class PullRefreshListener implements XListView.XListViewListener {

    final OnLineClassActivity activity;

    PullRefreshListener(OnLineClassActivity outerActivity) {
        this.activity = outerActivity;
    }

    @Override
    public void onRefresh() {
        activity.loadingView.setVisibility(View.INVISIBLE);
        activity.adapter.clearOnUpdate = false;
        activity.page = 1;
        activity.refresh();

    }

    @Override
    public void onUpdateRefreshTime() {
        // This is the same field showResult overwrites after each completed load.
        activity.refreshTime = new Date();
        activity.listView.setRefreshTime(DateFormatUtil.formatDate(activity.refreshTime));

    }

    @Override
    public void onLoadMore() {
        // When every record the server reported is already loaded, for example 24 of 24, paging
        // resets to the first page before refreshing.
        if ((activity.adapter).getDataSize() >= activity.totalCount) {
            activity.loadingView.setVisibility(View.INVISIBLE);

            activity.page = 1;
            (activity.adapter).clearOnUpdate = false;

        }
        activity.refresh();

    }


}
