/*
 * Reloads the question list. It uses the saved search text only when that text is non-empty and
 * the adapter is in search mode; otherwise it loads with an empty string.
 */
package evtenia.net.mobile.chinaunicom.activity.main.question;

import android.text.TextUtils;

class SearchRunnable implements Runnable {

    final QuestionActivity activity;

    SearchRunnable(QuestionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (!TextUtils.isEmpty(activity.searchText) && activity.adapter.searchMode) {
            activity.loadDataIfIdle(activity.searchText);
        } else {
            activity.loadDataIfIdle("");
        }
    }
}
