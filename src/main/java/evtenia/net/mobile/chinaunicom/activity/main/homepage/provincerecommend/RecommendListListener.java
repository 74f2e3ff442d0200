/*
 * Connects the XListView's load-more, pull-to-refresh and refresh-time callbacks to the activity's
 * paging and search state.
 */
package evtenia.net.mobile.chinaunicom.activity.main.homepage.provincerecommend;

import java.util.Date;

import evtenia.net.mobile.chinaunicom.activity.main.base.util.DateFormatUtil;
import evtenia.net.mobile.chinaunicom.view.xlistview.XListView;

class RecommendListListener implements XListView.XListViewListener {
    final ProvinceRecommendActivity activity;

    RecommendListListener(ProvinceRecommendActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoadMore() {
        // Once the adapter holds at least totalPages, load-more starts over from page 1 as a first
        // page; otherwise it fetches the next page with the stored keyword.
        if (activity.courseAdapter.getRemainingCount() >= activity.totalPages) {
            activity.pageIndex = 1;
            activity.courseAdapter.firstPage = true;
        }
        activity.loadData(activity.keyword);
    }

    @Override
    public void onRefresh() {
        activity.courseAdapter.firstPage = true;
        activity.pageIndex = 1;
        // A refresh restarts at page 1 and reads the search box again, so text that was typed but
        // not yet searched is used. Non-empty text turns on paginated mode.
        if (!activity.searchEditText.getText().toString().trim().equals("")) {
            activity.courseAdapter.paginated = true;
        } else {
            activity.courseAdapter.paginated = false;
        }
        activity.loadData(activity.searchEditText.getText().toString().trim());
    }

    @Override
    public void onUpdateRefreshTime() {
        activity.lastRefreshDate = new Date();
        activity.courseList.setRefreshTime(DateFormatUtil.formatDate(activity.lastRefreshDate));
    }
}
