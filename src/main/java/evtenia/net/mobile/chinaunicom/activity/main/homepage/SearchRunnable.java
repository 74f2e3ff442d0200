/*
 * Requests the activity's records with its keyword, sending an empty string when the keyword is
 * null or empty. RecordListRefreshListener calls run() directly, on the caller's thread.
 */
package evtenia.net.mobile.chinaunicom.activity.main.homepage;

import android.text.TextUtils;

class SearchRunnable implements Runnable {
    final MyRecordActivity activity;

    SearchRunnable(MyRecordActivity myRecordActivity) {
        activity = myRecordActivity;
    }

    @Override
    public void run() {
        if (TextUtils.isEmpty(activity.keyword)) {
            activity.requestRecords("");
        } else {
            activity.requestRecords(activity.keyword);
        }
    }
}
