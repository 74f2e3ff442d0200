package evtenia.net.mobile.chinaunicom.activity.main.question;

import android.view.View;

/**
 * Opens the answer dialog quoting the selected answer.
 */
class ReplyClickListener implements View.OnClickListener {

    final QuestionAnswerActivity activity;

    ReplyClickListener(QuestionAnswerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // 1 quotes the selected answer and 0 answers the question itself.
        activity.showCommentDialog(1);
    }
}
