/*
 * Click handler that forwards every click to the comment activity's showCommentDialog and holds no
 * other state.
 */
package evtenia.net.mobile.chinaunicom.activity.main.myself.discuss;

import android.view.View;

class CommentClickListener implements View.OnClickListener {
    final DiscussCommentActivity activity;

    CommentClickListener(DiscussCommentActivity activity) {
        this.activity = activity;
    }

    /**
     * Passes 0 to showCommentDialog, while ReplyClickListener passes 1.
     */
    public void onClick(View v) {
        activity.showCommentDialog(0);
    }
}
