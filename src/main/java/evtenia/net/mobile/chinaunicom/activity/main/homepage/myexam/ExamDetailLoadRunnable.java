/*
 * Background job that fetches the paper's questions for examInfo into activity.questions and only
 * then posts message 0. This way the handler never reacts before the list has been assigned.
 */
package evtenia.net.mobile.chinaunicom.activity.main.homepage.myexam;

import evtenia.net.mobile.chinaunicom.utils.ExamUtils;

class ExamDetailLoadRunnable implements Runnable {
    final ExamDetailActivity activity;

    ExamDetailLoadRunnable(ExamDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // 加载试卷的所有试题
        activity.questions = ExamUtils.fetchQuestions(activity.examInfo);

        // 发送试题加载完成的消息
        activity.handler.sendEmptyMessage(0);
    }
}
