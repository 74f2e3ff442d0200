/*
 * Refreshes the activity's list after each request outcome. It hands the activity's courses to the
 * adapter, hides the loading view, updates the footer and refresh time, and clears isLoading. The
 * contents of the message are ignored.
 */
package evtenia.net.mobile.chinaunicom.activity.main.homepage.provincerecommend;

import android.os.Handler;
import android.os.Message;
import android.view.View;

class RefreshHandler extends Handler {
    final ProvinceRecommendActivity activity;

    RefreshHandler(ProvinceRecommendActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        activity.courseAdapter.addCourses(activity.courses);
        activity.loadingView.setVisibility(View.INVISIBLE);
        activity.updateLoadMoreState();
        activity.isLoading = false;
    }
}
