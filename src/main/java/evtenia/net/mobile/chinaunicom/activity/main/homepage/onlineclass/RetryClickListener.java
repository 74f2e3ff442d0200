/*
 * Retry handler attached to the error view in initLoadViews; it ignores taps while a load is in
 * flight, otherwise shows the spinner and reloads page one.
 */
package evtenia.net.mobile.chinaunicom.activity.main.homepage.onlineclass;

import android.text.TextUtils;
import android.view.View;

class RetryClickListener implements View.OnClickListener {
    final OnLineClassActivity activity;

    RetryClickListener(OnLineClassActivity outerActivity) {
        activity = outerActivity;
    }

    public void onClick(View v) {
        if (!activity.loading) {
            activity.errorView.setVisibility(View.GONE);
            activity.loadingView.setVisibility(View.VISIBLE);
            activity.listView.setVisibility(View.GONE);
            activity.page = 1;
            // Calls loadData directly, so unlike refresh it neither clears items nor waits 300 ms.
            if (TextUtils.isEmpty(activity.keyword)) {
                activity.loadData("");
            } else {
                activity.loadData(activity.keyword);
            }
        }
    }
}
