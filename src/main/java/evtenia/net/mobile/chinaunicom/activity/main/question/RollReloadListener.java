/*
 * On a roll-to-refresh gesture, does the same as ReloadClickListener: clears keepExisting, goes
 * back to page index 1 and requests the topic list, sending the search text only in search mode.
 */
package evtenia.net.mobile.chinaunicom.activity.main.question;

import android.text.TextUtils;

import evtenia.net.mobile.chinaunicom.view.RollToRefreshListView;

class RollReloadListener implements RollToRefreshListView.OnRefreshListener {
    final QuestionActivity activity;

    RollReloadListener(QuestionActivity question) {
        activity = question;
    }

    @Override
    public void onRefresh() {
        activity.adapter.keepExisting = false;
        activity.pageIndex = 1;

        if (!TextUtils.isEmpty(activity.searchText) && activity.adapter.searchMode)
            activity.requestTopicList(activity.searchText);
        else
            activity.requestTopicList("");
    }
}
