/*
 * Click handler that finishes ExamListActivity, returning to the previous screen in the task.
 */
package evtenia.net.mobile.chinaunicom.activity.main.homepage.myexam;

import android.view.View;

class ExamListBackListener implements View.OnClickListener {
    final ExamListActivity activity;

    ExamListBackListener(ExamListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
