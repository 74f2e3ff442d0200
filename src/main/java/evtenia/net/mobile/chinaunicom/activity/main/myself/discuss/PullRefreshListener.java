/*
 * Pull-to-refresh handler that clears the adapter's reload flag and restarts the list from page 1.
 */
package evtenia.net.mobile.chinaunicom.activity.main.myself.discuss;

import android.text.TextUtils;

import evtenia.net.mobile.chinaunicom.view.RollToRefreshListView;

class PullRefreshListener implements RollToRefreshListView.OnRefreshListener {
    final DiscussTopicActivity activity;

    PullRefreshListener(DiscussTopicActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh() {
        activity.adapter.reload = false;
        activity.pageNo = 1;
        // The stored search text is reused only when it is non-empty and the adapter has showHot
        // set; otherwise an empty filter is requested.
        if (!TextUtils.isEmpty(activity.searchText) && activity.adapter.showHot) {
            activity.requestList(activity.searchText);
        } else {
            activity.requestList("");
        }

    }


}
