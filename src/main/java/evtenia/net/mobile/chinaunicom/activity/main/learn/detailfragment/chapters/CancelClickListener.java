/*
 * Dismisses the evaluation dialog from its cancel button. It hides the soft keyboard attached to
 * the comment field's window, then cancels the dialog, so the typed text is never sent.
 */
package evtenia.net.mobile.chinaunicom.activity.main.learn.detailfragment.chapters;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;

class CancelClickListener implements View.OnClickListener {
    final RightFragment fragment;
    final EditText contentEdit;
    final Dialog dialog;

    CancelClickListener(RightFragment rightFragment, EditText contentEdit, Dialog evaluateDialog) {
        fragment = rightFragment;
        this.contentEdit = contentEdit;
        this.dialog = evaluateDialog;
    }

    @Override
    public void onClick(View view) {
        // The manager comes from the fragment's onCreate. When it is null the keyboard step is
        // skipped, and the dialog is still cancelled.
        if (fragment.inputMethodManager != null) {
            fragment.inputMethodManager.hideSoftInputFromWindow(contentEdit.getWindowToken(), 0);
        }
        dialog.cancel();
    }
}
