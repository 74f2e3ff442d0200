/*
 * Retries loading when the list's empty view is tapped. It shows the loading layout, hides the
 * error view and reloads page 1 with append off and the stored keyword.
 */
package evtenia.net.mobile.chinaunicom.activity.main.homepage.mycourse;

import android.view.View;

class EmptyViewClickListener implements View.OnClickListener {
    final MyCourseListActivity activity;

    EmptyViewClickListener(MyCourseListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.loadingLayout.setVisibility(View.VISIBLE);
        activity.errorView.setVisibility(View.INVISIBLE);
        activity.page = 1;
        activity.adapter.append = false;
        activity.loadCourses(activity.keyword);
    }
}
