/*
 * Loads the next batch of comments while more remain, keeping any active search text. When none
 * remain, it just ends the list's refresh state.
 */
package evtenia.net.mobile.chinaunicom.activity.main.question;

import android.text.TextUtils;

import evtenia.net.mobile.chinaunicom.view.RollToRefreshListView;

class LoadMoreRefreshListener implements RollToRefreshListView.OnRefreshListener {

    final QuestionAnswerActivity activity;

    LoadMoreRefreshListener(QuestionAnswerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh() {
        // A totalCount of zero or less is treated as unknown, so loading continues. With 25 total
        // and 20 loaded it loads; with 20 of 20 it stops.
        if (activity.totalCount > activity.comments.size() || activity.totalCount <= 0) {
            if (TextUtils.isEmpty(activity.searchText)) {
                activity.loadComments("");
            } else {
                activity.loadComments(activity.searchText);
            }
        } else {
            activity.listView.onRefreshComplete();
        }
    }
}
