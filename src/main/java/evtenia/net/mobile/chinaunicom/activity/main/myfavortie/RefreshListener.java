/*
 * Handles the favorites list's pull gestures. onRefresh reloads from page 1 and filters only when
 * the search box holds non-blank text. onLoadMore asks for the next page, or restarts from page 1
 * in replace mode once the adapter already holds totalCount rows. onUpdateRefreshTime stamps the
 * current time on the list.
 */
package evtenia.net.mobile.chinaunicom.activity.main.myfavortie;

import java.util.Date;

import evtenia.net.mobile.chinaunicom.activity.main.base.util.DateFormatUtil;
import evtenia.net.mobile.chinaunicom.view.xlistview.XListView;

class RefreshListener implements XListView.XListViewListener {

    final MyFavoriteActivity activity;

    RefreshListener(MyFavoriteActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh() {
        activity.adapter.appendMode = false;
        activity.pageIndex = 1;
        if (!activity.searchEdit.getText().toString().trim().equals("")) {
            activity.adapter.favoritesOnly = true;
        } else {
            activity.adapter.favoritesOnly = false;
        }
        activity.startLoad(activity.searchEdit.getText().toString().trim());
    }

    @Override
    public void onUpdateRefreshTime() {
        activity.lastRefreshTime = new Date();
        activity.listView.setRefreshTime(DateFormatUtil.formatDate(activity.lastRefreshTime));
    }

    @Override
    public void onLoadMore() {
        // Example: with totalCount 30, 30 rows trigger a restart, while 12 rows leave paging as it
        // is, so the request starts at row 13.
        if (activity.adapter.getListSize() >= activity.totalCount) {
            activity.pageIndex = 1;
            activity.adapter.appendMode = false;
        }
        activity.startLoad(activity.keyword);
    }
}
