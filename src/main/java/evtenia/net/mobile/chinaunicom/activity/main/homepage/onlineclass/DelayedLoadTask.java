/*
 * Runs the list request that refresh schedules 300 ms later, passing the saved search keyword, or
 * an empty name when none is set.
 */
package evtenia.net.mobile.chinaunicom.activity.main.homepage.onlineclass;

import android.text.TextUtils;

class DelayedLoadTask implements Runnable {

    final OnLineClassActivity activity;

    DelayedLoadTask(OnLineClassActivity outerActivity) {
        activity = outerActivity;
    }

    public void run() {
        if (TextUtils.isEmpty(activity.keyword)) {
            activity.adapter.showFinished = false;
            activity.loadData("");
        } else {
            // Keyword searches turn the adapter's showFinished flag on.
            activity.adapter.showFinished = true;
            activity.loadData(activity.keyword);
        }

    }
}
