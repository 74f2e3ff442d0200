/*
 * Confirms a comment submission: an editor holding only whitespace gets a toast and nothing is
 * sent; otherwise a wait dialog is shown and the activity submits the text, passing on the dialog
 * and the type given at construction.
 */
package evtenia.net.mobile.chinaunicom.activity.main.question;

import android.app.Dialog;
import android.view.View;
import android.widget.Toast;

import evtenia.net.mobile.chinaunicom.R;

class ConfirmSubmitListener implements View.OnClickListener {
    final QuestionAnswerActivity activity;
    final Dialog dialog;
    final int type;

    ConfirmSubmitListener(QuestionAnswerActivity qaa, Dialog d, int i) {
        activity = qaa;
        dialog = d;
        type = i;
    }

    @Override
    public void onClick(View view) {
        if ("".equals(activity.contentEditText.getText().toString().trim()))
            Toast.makeText(activity.mContext, R.string.feedback_isNull, Toast.LENGTH_LONG).show();
        else {
            activity.showWaitDialog(R.string.submit_data);
            activity.submitComment(dialog, type);
        }
    }
}
