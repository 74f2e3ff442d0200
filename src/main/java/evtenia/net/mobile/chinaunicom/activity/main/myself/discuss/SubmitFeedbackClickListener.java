/*
 * Submit button of the comment dialog: blank or whitespace-only content only shows a long toast;
 * otherwise the wait dialog opens and submitComment receives the dialog this listener was built
 * with.
 */
package evtenia.net.mobile.chinaunicom.activity.main.myself.discuss;

import android.app.Dialog;
import android.view.View;
import android.widget.Toast;

import evtenia.net.mobile.chinaunicom.R;

class SubmitFeedbackClickListener implements View.OnClickListener {
    final DiscussTopicActivity activity;
    final Dialog dialog;

    SubmitFeedbackClickListener(DiscussTopicActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        // trim makes a field of only spaces count as empty.
        if ("".equals(activity.contentEdit.getText().toString().trim())) {
            Toast.makeText(activity.mContext, R.string.feedback_isNull, Toast.LENGTH_LONG).show();
        } else {
			activity.showWaitDialog(R.string.submit_data);
			activity.submitComment(dialog);
        }
    }


}
