/*
 * Click handler for a dialog's cancel control. It hides the soft keyboard opened for the comment
 * input, then cancels the dialog given at construction.
 */
package evtenia.net.mobile.chinaunicom.activity.main.myself.discuss;

import android.app.Dialog;
import android.view.View;

class CommentCancelDialogClickListener implements View.OnClickListener {
    final DiscussCommentActivity activity;
    final Dialog dialog;

    CommentCancelDialogClickListener(DiscussCommentActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    public void onClick(View v) {
        // The input method manager may be null. In that case the keyboard step is skipped, but the
        // dialog is still cancelled.
        if (null != activity.inputMethodManager){
            //隐藏软件盘
            activity.inputMethodManager.hideSoftInputFromWindow(activity. contentInput.getWindowToken(), 0);
        }
        dialog.cancel();
    }
}
