/*
 * Checks the answer text in the activity's content field. When it holds non-blank text, it shows a
 * wait dialog and passes the open dialog to the activity's comment submission.
 */
package evtenia.net.mobile.chinaunicom.activity.main.question;

import android.app.Dialog;
import android.view.View;
import android.widget.Toast;

import evtenia.net.mobile.chinaunicom.R;

class AddAnswerSubmitClickListener implements View.OnClickListener {

    final Dialog dialog;
    final QuestionActivity activity;

    AddAnswerSubmitClickListener(QuestionActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // Trimming first means input made only of spaces counts as empty and is rejected with a
        // long toast.
        if ("".equals(activity.contentEdit.getText().toString().trim())) {
            Toast.makeText(activity.mContext, R.string.feedback_isNull, Toast.LENGTH_LONG).show();
        } else {
            // The wait dialog goes up before submitComment is called, so it is already showing
            // while the request runs.
            activity.showWaitDialog(R.string.submit_data);
            activity.submitComment(dialog);
        }
    }
}
