/*
 * Dialog button handler for StartExamActivity that only cancels the dialog it is attached to and
 * leaves the activity running.
 */
package evtenia.net.mobile.chinaunicom.activity.main.homepage.myexam;

import android.content.DialogInterface;

class CancelDialogListener implements DialogInterface.OnClickListener {
    final StartExamActivity activity;

    CancelDialogListener(StartExamActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}
