/*
 * Retries the grid screen's load after a tap on its error view. It zeroes the paging counters,
 * swaps the error view for the loading animation and reloads with the grid's search keyword.
 */
package evtenia.net.mobile.chinaunicom.activity.main.homepage.mycourse;

import android.view.View;

class GridErrorClickListener implements View.OnClickListener {
    final MyCourseGridActivity activity;

    GridErrorClickListener(MyCourseGridActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.totalCount = 0;
        activity.page = 1;
        activity.offset = 0;
        activity.errorView.setVisibility(View.GONE);
        activity.loadingView.setVisibility(View.VISIBLE);
        activity.loadCourses(activity.searchKeyword);
    }
}
