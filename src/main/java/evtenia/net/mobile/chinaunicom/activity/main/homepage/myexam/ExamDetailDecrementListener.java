/*
 * Dialog button handler that closes the dialog, clears the countdown's paused flag and steps
 * currentIndex back by one, for example from 3 to 2. The pager itself is not moved here.
 */
package evtenia.net.mobile.chinaunicom.activity.main.homepage.myexam;

import android.content.DialogInterface;

class ExamDetailDecrementListener implements DialogInterface.OnClickListener {
    final ExamDetailActivity activity;

    ExamDetailDecrementListener(ExamDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
        activity.countdownTimer.paused = false;
        activity.currentIndex--;
    }
}
