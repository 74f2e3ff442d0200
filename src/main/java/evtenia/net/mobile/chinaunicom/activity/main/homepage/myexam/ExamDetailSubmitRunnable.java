/*
 * Background job that submits activity.questions for examInfo through ExamUtils. It hands the
 * returned string to the activity's handler as a message with what set to 3, in obj.
 */
package evtenia.net.mobile.chinaunicom.activity.main.homepage.myexam;

import android.os.Message;

import evtenia.net.mobile.chinaunicom.utils.ExamUtils;

class ExamDetailSubmitRunnable implements Runnable {
    final ExamDetailActivity activity;

    ExamDetailSubmitRunnable(ExamDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // 提交答卷
        String message = ExamUtils.submitExam(activity.examInfo, activity.questions);

        Message msg = new Message();
        msg.what = 3;
        msg.obj = message;

        // 发送提交结果的消息
        activity.handler.sendMessage(msg);
    }
}
