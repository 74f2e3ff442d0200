/*
 * Retry click for MyRecordActivity's record list. If no load is running, it hides the error view,
 * shows the loading view and resets to page 1. It then requests records with the current keyword,
 * or with an empty string when there is none.
 */
package evtenia.net.mobile.chinaunicom.activity.main.homepage;

import android.text.TextUtils;
import android.view.View;

class LoadRecordsClickListener implements View.OnClickListener {
    final MyRecordActivity activity;

    LoadRecordsClickListener(MyRecordActivity myRecordActivity) {
        activity = myRecordActivity;
    }

    @Override
    public void onClick(View view) {
        if (!activity.isLoading) {
            activity.errorView.setVisibility(View.GONE);
            activity.loadingView.setVisibility(View.VISIBLE);
            activity.pageIndex = 1;
            if (TextUtils.isEmpty(activity.keyword)) {
                activity.requestRecords("");
            } else {
                activity.requestRecords(activity.keyword);
            }
        }
    }
}
