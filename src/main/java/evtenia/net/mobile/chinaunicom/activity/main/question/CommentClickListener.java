package evtenia.net.mobile.chinaunicom.activity.main.question;

import android.view.View;

/**
 * Opens the answer dialog for the question itself.
 */
class CommentClickListener implements View.OnClickListener {

    final QuestionAnswerActivity activity;

    CommentClickListener(QuestionAnswerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // 0 answers the question itself and 1 quotes the selected answer.
        activity.showCommentDialog(0);
    }
}
