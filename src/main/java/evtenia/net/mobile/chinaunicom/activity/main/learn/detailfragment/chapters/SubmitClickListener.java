/*
 * Validates and sends the evaluation dialog. It needs a star level and non-blank text, then
 * submits a new comment (type 0, position -1) and closes the dialog.
 */
package evtenia.net.mobile.chinaunicom.activity.main.learn.detailfragment.chapters;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

class SubmitClickListener implements View.OnClickListener {
    final RightFragment fragment;
    final TextView submitButton;
    final EditText contentEdit;
    final Dialog dialog;

    SubmitClickListener(RightFragment rightFragment, TextView submitbtn,
                        EditText contentEdit, Dialog evaluateDialog) {
        fragment = rightFragment;
        submitButton = submitbtn;
        this.contentEdit = contentEdit;
        this.dialog = evaluateDialog;
    }

    @Override
    public void onClick(View view) {
        // Disabled at once to block repeat taps. It is re-enabled only when validation fails,
        // since a successful submit closes the dialog.
        submitButton.setClickable(false);
        // Whitespace-only text counts as empty after trim, and a level of 0 means no star was
        // touched.
        if (fragment.selectedLevel == 0 || "".equals(contentEdit.getText().toString().trim())) {
            Toast.makeText(fragment.activity, "请选择评价的星级和内容", Toast.LENGTH_LONG).show();
            submitButton.setClickable(true);
            return;
        }
        // The course id comes from fragment.course, set through onDataTransfer. The untrimmed text
        // is sent.
        fragment.submitEvaluate(fragment.course.getId(), fragment.selectedLevel, -1,
                contentEdit.getText().toString(), 0, fragment.handler);
        // The dialog closes right after the request starts, so results appear only as
        // SubmitCallback toasts and a reload.
        dialog.cancel();
    }
}
