/*
 * Timer task that counts its runs in elapsedSeconds and closes StartExamActivity's dialog on
 * exactly the tenth run, for example after ten seconds with a one-second period.
 */
package evtenia.net.mobile.chinaunicom.activity.main.homepage.myexam;

import java.util.TimerTask;

class ExamTimerTask extends TimerTask {
    final StartExamActivity activity;

    ExamTimerTask(StartExamActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // 记录已经执行的次数
        activity.elapsedSeconds ++;

        // 执行十次后关闭对话框
        if (activity.elapsedSeconds == 10){
            activity.closeDialog();
        }
    }
}
