package evtenia.net.mobile.chinaunicom.activity.main.homepage;

import java.util.Date;

import evtenia.net.mobile.chinaunicom.activity.main.base.util.DateFormatUtil;
import evtenia.net.mobile.chinaunicom.view.xlistview.XListView;

/**
 * Pull-to-refresh and load-more hooks for the record list.
 */
class RecordListRefreshListener implements XListView.XListViewListener {
    final MyRecordActivity activity;

    RecordListRefreshListener(MyRecordActivity myRecordActivity) {
        activity = myRecordActivity;
    }

    @Override
    public void onRefresh() {
        // Refresh always restarts at page 1 with replaceOnLoad off.
        activity.recordAdapter.replaceOnLoad = false;
        activity.pageIndex = 1;
        activity.refreshData();
    }

    @Override
    public void onUpdateRefreshTime() {
        // Keeps the refresh time on the activity and shows it in the list header.
        activity.lastRefreshTime = new Date();
        activity.listView.setRefreshTime(DateFormatUtil.formatDate(activity.lastRefreshTime));
    }

    @Override
    public void onLoadMore() {
        // Once every record is loaded (for example 20 of 20), load-more starts over at page 1
        // instead of asking past the end; otherwise it asks for the next page.
        if (activity.recordAdapter.getDataSize() >= activity.totalCount) {
            activity.pageIndex = 1;
            activity.recordAdapter.replaceOnLoad = false;
            activity.refreshData();
        } else {
            new SearchRunnable(activity).run();
        }
    }
}
