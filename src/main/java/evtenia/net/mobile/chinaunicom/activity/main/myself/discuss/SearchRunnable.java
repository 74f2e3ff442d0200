/*
 * Runnable that requests the topic list with the stored search text when that text is non-empty
 * and showHot is set, otherwise with an empty string; pageNo is left as it is.
 */
package evtenia.net.mobile.chinaunicom.activity.main.myself.discuss;

import android.text.TextUtils;

class SearchRunnable implements Runnable {
    final DiscussTopicActivity activity;

    SearchRunnable(DiscussTopicActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (!TextUtils.isEmpty(activity.searchText) && activity.adapter.showHot) {
            activity.requestList(activity.searchText);
        } else {
            activity.requestList("");
        }

    }


}
