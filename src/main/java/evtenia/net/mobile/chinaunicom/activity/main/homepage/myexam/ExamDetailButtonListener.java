/*
 * Click handler that calls ExamDetailActivity.loadExamData, so every click starts another load of
 * the exam's data.
 */
package evtenia.net.mobile.chinaunicom.activity.main.homepage.myexam;

import android.view.View;

class ExamDetailButtonListener implements View.OnClickListener {
    final ExamDetailActivity activity;

    ExamDetailButtonListener(ExamDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.loadExamData();
    }
}
