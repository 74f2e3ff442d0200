/*
 * Click handler whose only job is to forward each click to the comment activity's
 * showCommentDialog.
 */
package evtenia.net.mobile.chinaunicom.activity.main.myself.discuss;

import android.view.View;

class ReplyClickListener implements View.OnClickListener {
    final DiscussCommentActivity activity;

    ReplyClickListener(DiscussCommentActivity activity) {
        this.activity = activity;
    }

    /**
     * Passes 1 to showCommentDialog, while CommentClickListener passes 0.
     */
    public void onClick(View v) {
        activity.showCommentDialog(1);
    }
}
