/*
 * Dialog button handler that starts submitting the answers and then stops the countdown timer on
 * ExamDetailActivity.
 */
package evtenia.net.mobile.chinaunicom.activity.main.homepage.myexam;

import android.content.DialogInterface;

class ExamDetailRetryListener implements DialogInterface.OnClickListener {
    final ExamDetailActivity activity;

    ExamDetailRetryListener(ExamDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.submitAnswers();
        activity.countdownTimer.stop();
    }
}
