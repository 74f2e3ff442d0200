/*
 * Bridge from CountdownTimer to ExamDetailActivity. Each tick stores the remaining seconds in
 * totalTime and posts message 1. Finishing posts message 2, so the activity's handler does all the
 * display work.
 */
package evtenia.net.mobile.chinaunicom.activity.main.homepage.myexam;

import evtenia.net.mobile.chinaunicom.utils.CountdownTimer;

class ExamDetailCountdownCallback implements CountdownTimer.Listener {
    final ExamDetailActivity activity;

    ExamDetailCountdownCallback(ExamDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTick(long sec) {
        // 保存当前剩余的时间
        activity.totalTime = sec;
        // 通知更新倒计时
        activity.handler.sendEmptyMessage(1);
    }

    @Override
    public void onFinish() {
        // 通知倒计时结束
        activity.handler.sendEmptyMessage(2);
    }
}
