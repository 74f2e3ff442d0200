/*
 * Dialog button handler for ExamDetailActivity that cancels the dialog and clears the countdown
 * timer's paused flag, so the exam countdown runs again.
 */
package evtenia.net.mobile.chinaunicom.activity.main.homepage.myexam;

import android.content.DialogInterface;

class ExamDetailCancelListener implements DialogInterface.OnClickListener {
    final ExamDetailActivity activity;

    ExamDetailCancelListener(ExamDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
        activity.countdownTimer.paused = false;
    }
}
