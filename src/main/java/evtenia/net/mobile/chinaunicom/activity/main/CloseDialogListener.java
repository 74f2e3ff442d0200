/*
 * Dialog button listener whose click cancels the dialog; the activity reference it holds is not
 * used here.
 */
package evtenia.net.mobile.chinaunicom.activity.main;

import android.content.DialogInterface;

class CloseDialogListener implements DialogInterface.OnClickListener {
    final NewMainActivity activity;

    CloseDialogListener(NewMainActivity param) {
        this.activity = param;
    }

    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}
