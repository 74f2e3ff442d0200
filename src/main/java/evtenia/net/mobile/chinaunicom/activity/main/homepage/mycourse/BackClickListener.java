/*
 * Closes the course list screen by finishing MyCourseListActivity when its top back area is
 * tapped.
 */
package evtenia.net.mobile.chinaunicom.activity.main.homepage.mycourse;

import android.view.View;

class BackClickListener implements View.OnClickListener {
    final MyCourseListActivity activity;

    BackClickListener(MyCourseListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
