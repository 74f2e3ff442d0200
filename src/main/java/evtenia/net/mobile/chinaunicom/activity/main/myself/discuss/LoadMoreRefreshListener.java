/*
 * Load-more handler for the topic list that sends a request only when more rows may exist.
 */
package evtenia.net.mobile.chinaunicom.activity.main.myself.discuss;

import android.text.TextUtils;

import evtenia.net.mobile.chinaunicom.view.RollToRefreshListView;

class LoadMoreRefreshListener implements RollToRefreshListView.OnRefreshListener {
    final DiscussTopicActivity activity;

    LoadMoreRefreshListener(DiscussTopicActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh() {
        // Stops once the server total is known and reached, e.g. totalCount 20 with 20 adapter
        // rows; a totalCount of 0 always requests. pageNo is not reset here, unlike the pull and
        // button refresh handlers.
        if (activity.totalCount <= activity.adapter.getCount() && activity.totalCount > 0) {
            activity.listView.onRefreshComplete();
        } else {
            if (!TextUtils.isEmpty(activity.searchText) && activity.adapter.showHot) {
                activity.requestList(activity.searchText);
            } else {
                activity.requestList("");
            }
        }

    }


}
