/*
 * On click, hides the keyboard for the content field's window if the activity holds an input
 * method manager. It then cancels the given dialog.
 */
package evtenia.net.mobile.chinaunicom.activity.main.question;

import android.app.Dialog;
import android.view.View;

class DismissDialogClickListener implements View.OnClickListener {

    final Dialog dialog;
    final QuestionActivity activity;

    DismissDialogClickListener(QuestionActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // A null manager skips only the keyboard step; the dialog is still canceled.
        if (activity.inputMethodManager != null) {
            activity.inputMethodManager.hideSoftInputFromWindow(activity.contentEdit.getWindowToken(), 0);
        }
        dialog.cancel();
    }
}
