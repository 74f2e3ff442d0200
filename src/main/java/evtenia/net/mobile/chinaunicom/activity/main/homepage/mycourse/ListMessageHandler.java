/*
 * Applies a finished or failed request to the list screen. It pushes the activity's current
 * courses into the adapter, hides the loading layout, refreshes the list state and clears the
 * loading flag.
 */
package evtenia.net.mobile.chinaunicom.activity.main.homepage.mycourse;

import android.os.Handler;
import android.os.Message;
import android.view.View;

class ListMessageHandler extends Handler {
    final MyCourseListActivity activity;

    ListMessageHandler(MyCourseListActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        activity.adapter.addCourses(activity.courses);
        activity.loadingLayout.setVisibility(View.INVISIBLE);
        activity.updateRefreshState();
        activity.loading = false;
    }
}
