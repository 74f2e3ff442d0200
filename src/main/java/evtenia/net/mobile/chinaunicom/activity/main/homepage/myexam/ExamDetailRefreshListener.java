/*
 * Dialog button handler that calls submitAnswers on ExamDetailActivity, so this choice sends the
 * answers; the dialog is not cancelled here.
 */
package evtenia.net.mobile.chinaunicom.activity.main.homepage.myexam;

import android.content.DialogInterface;

class ExamDetailRefreshListener implements DialogInterface.OnClickListener {
    final ExamDetailActivity activity;

    ExamDetailRefreshListener(ExamDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.submitAnswers();
    }
}
