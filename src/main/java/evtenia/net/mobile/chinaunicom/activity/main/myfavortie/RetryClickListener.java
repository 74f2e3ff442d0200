/*
 * Retry action given to the list's error view. It shows the loading view, hides the error view and
 * reloads page 1 in replace mode with the current keyword.
 */
package evtenia.net.mobile.chinaunicom.activity.main.myfavortie;

import android.view.View;

class RetryClickListener implements View.OnClickListener {

    final MyFavoriteActivity activity;

    RetryClickListener(MyFavoriteActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View arg0) {
        activity.loadingView.setVisibility(View.VISIBLE);
        activity.errorView.setVisibility(View.INVISIBLE);
        activity.pageIndex = 1;
        activity.adapter.appendMode = false;
        activity.startLoad(activity.keyword);
    }
}
