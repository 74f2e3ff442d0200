/*
 * Hides the soft keyboard tied to the content field, when an input method manager is present, and
 * then cancels the dialog the listener was built with.
 */
package evtenia.net.mobile.chinaunicom.activity.main.question;

import android.app.Dialog;
import android.view.View;

class CancelDialogClickListener implements View.OnClickListener {

    final Dialog dialog;
    final QuestionActivity activity;

    CancelDialogClickListener(QuestionActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        if (activity.inputMethodManager != null) {
            // The window token comes from contentEdit, so only a keyboard opened for that field's
            // window is hidden.
            activity.inputMethodManager.hideSoftInputFromWindow(activity.contentEdit.getWindowToken(), 0);
        }
        dialog.cancel();
    }
}
