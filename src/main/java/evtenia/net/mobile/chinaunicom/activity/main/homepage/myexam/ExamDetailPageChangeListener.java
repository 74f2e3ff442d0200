/*
 * Dialog button handler that returns the pager to currentIndex and clears the countdown's paused
 * flag. It then stops the countdown and shows the stored time for that same question.
 */
package evtenia.net.mobile.chinaunicom.activity.main.homepage.myexam;

import android.content.DialogInterface;

class ExamDetailPageChangeListener implements DialogInterface.OnClickListener {
    final ExamDetailActivity activity;

    ExamDetailPageChangeListener(ExamDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.questionPager.setCurrentItem(activity.currentIndex);
        activity.countdownTimer.paused = false;
        activity.countdownTimer.stop();
        activity.showQuestionTime(activity.currentIndex);
    }
}
