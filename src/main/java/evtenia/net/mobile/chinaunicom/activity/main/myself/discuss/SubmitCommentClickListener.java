/*
 * Send button of the comment dialog. Blank input only raises a toast. Any other text shows a wait
 * dialog and hands the dialog and its index to submitComment.
 */
package evtenia.net.mobile.chinaunicom.activity.main.myself.discuss;

import android.app.Dialog;
import android.view.View;
import android.widget.Toast;

import evtenia.net.mobile.chinaunicom.R;

class SubmitCommentClickListener implements View.OnClickListener {
    final DiscussCommentActivity activity;
    final Dialog dialog;
    final int index;

    SubmitCommentClickListener(DiscussCommentActivity activity, Dialog dialog, int index) {
        this.activity = activity;
        this.dialog = dialog;
        this.index = index;
    }

    public void onClick(View v) { if ("".equals(activity.contentInput.getText().toString().trim())){
        Toast.makeText(activity.mContext, R.string.feedback_isNull,Toast.LENGTH_LONG).show();
    }else{
        // The wait dialog is raised before submitComment starts, so it is already showing while
        // the submit runs.
        activity.showWaitDialog(R.string.submit_data);
        activity.submitComment(dialog, index);
    }
    }
}
