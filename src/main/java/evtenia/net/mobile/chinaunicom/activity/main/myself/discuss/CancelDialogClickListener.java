/*
 * Click handler for a dialog's cancel button: it hides the soft keyboard bound to the activity's
 * content field, then cancels the dialog it was given.
 */
package evtenia.net.mobile.chinaunicom.activity.main.myself.discuss;

import android.app.Dialog;
import android.view.View;

class CancelDialogClickListener implements View.OnClickListener {
    final DiscussTopicActivity activity;
    final Dialog dialog;

    CancelDialogClickListener(DiscussTopicActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        // The input manager may be null; the keyboard step is then skipped and the dialog still
        // cancels.
        if (activity.inputMethodManager != null) {
            activity.inputMethodManager.hideSoftInputFromWindow(activity.contentEdit.getWindowToken(), 0);
        }
        dialog.cancel();
    }


}
