/*
 * On pull to refresh, reloads comments from the first page, reusing the current search text when
 * one is set.
 */
package evtenia.net.mobile.chinaunicom.activity.main.question;

import android.text.TextUtils;

import evtenia.net.mobile.chinaunicom.view.RollToRefreshListView;

class ReloadRefreshListener implements RollToRefreshListView.OnRefreshListener {

    final QuestionAnswerActivity activity;

    ReloadRefreshListener(QuestionAnswerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh() {
        // pageNum is reset before loadComments so the request starts again at page 1.
        activity.pageNum = 1;

        if (TextUtils.isEmpty(activity.searchText)) {
            activity.loadComments("");
        } else {
            activity.loadComments(activity.searchText);
        }
    }
}
