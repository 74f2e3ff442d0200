/*
 * Dialog button listener that only cancels the dialog it was clicked in; the stored activity is
 * kept but never read.
 */
package evtenia.net.mobile.chinaunicom.activity.main;

import android.content.DialogInterface;

class CancelDialogListener implements DialogInterface.OnClickListener {

    final NewMainActivity activity;
    CancelDialogListener(NewMainActivity param) {
        this.activity = param;
    }

    public void onClick(DialogInterface dialog,
            int which) {
        dialog.cancel();
    }
}
