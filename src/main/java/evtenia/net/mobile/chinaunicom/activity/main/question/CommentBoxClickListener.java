package evtenia.net.mobile.chinaunicom.activity.main.question;

import android.view.View;

/**
 * On click it opens the comment dialog. It does not reload anything.
 */
class CommentBoxClickListener implements View.OnClickListener {
    final QuestionActivity activity;

    CommentBoxClickListener(QuestionActivity question) {
        activity = question;
    }

    @Override
    public void onClick(View view) {
        activity.showCommentDialog();
    }
}
