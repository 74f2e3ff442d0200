/*
 * Click handler that initListView sets on the error view, replacing the earlier retry handler; it
 * shows the spinner, hides the error and reloads page one via refresh.
 */
package evtenia.net.mobile.chinaunicom.activity.main.homepage.onlineclass;

import android.view.View;

class ErrorViewClickListener implements View.OnClickListener {
    final OnLineClassActivity activity;

    ErrorViewClickListener(OnLineClassActivity outerActivity) {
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
