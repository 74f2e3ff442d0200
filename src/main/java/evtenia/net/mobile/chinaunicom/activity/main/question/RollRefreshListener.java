/*
 * Loads more topics on a roll gesture without resetting the page index.
 */
package evtenia.net.mobile.chinaunicom.activity.main.question;

import android.text.TextUtils;

import evtenia.net.mobile.chinaunicom.view.RollToRefreshListView;

class RollRefreshListener implements RollToRefreshListView.OnRefreshListener {
    final QuestionActivity activity;

    RollRefreshListener(QuestionActivity question) {
        activity = question;
    }

    @Override
    public void onRefresh() {
        // Fetches when the server total exceeds what the adapter holds or is not yet known (0 or
        // less); for example, total 45 with 40 shown fetches, while 45 of 45 just ends the
        // refresh.
        if (activity.totalCount > activity.adapter.getCount() || activity.totalCount <= 0) {
            if (!TextUtils.isEmpty(activity.searchText) && activity.adapter.searchMode)
                activity.requestTopicList(activity.searchText);
            else
                activity.requestTopicList("");
            return;
        } else {
            activity.listView.onRefreshComplete();
            return;
        }
    }
}
