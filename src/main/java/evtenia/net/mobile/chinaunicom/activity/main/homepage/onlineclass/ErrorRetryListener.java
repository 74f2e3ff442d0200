/*
 * Handles retry from the list's own error view: shows the loading spinner, hides the error view
 * and reloads from the first page through refresh.
 */
package evtenia.net.mobile.chinaunicom.activity.main.homepage.onlineclass;

import android.view.View;

class ErrorRetryListener implements View.OnClickListener {

    final OnLineClassActivity activity;

    ErrorRetryListener(OnLineClassActivity outerActivity) {
        activity = outerActivity;
    }

    public void onClick(View v) {
        activity.loadingView.setVisibility(View.VISIBLE);
        activity.errorView.setVisibility(View.INVISIBLE);
        activity.page = 1;
        activity.adapter.clearOnUpdate = false;
        activity.refresh();
    }
}
