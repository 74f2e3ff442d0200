/*
 * Click handler that restarts the record list. It shows the loading view, hides the error view,
 * resets to page 1, sets the adapter's replaceOnLoad to false and calls refreshData.
 */
package evtenia.net.mobile.chinaunicom.activity.main.homepage;

import android.view.View;

class ResetListClickListener implements View.OnClickListener {
    final MyRecordActivity activity;

    ResetListClickListener(MyRecordActivity myRecordActivity) {
        activity = myRecordActivity;
    }

    @Override
    public void onClick(View view) {
        activity.loadingView.setVisibility(View.VISIBLE);
        activity.errorView.setVisibility(View.INVISIBLE);
        activity.pageIndex = 1;
        activity.recordAdapter.replaceOnLoad = false;
        activity.refreshData();
    }
}
