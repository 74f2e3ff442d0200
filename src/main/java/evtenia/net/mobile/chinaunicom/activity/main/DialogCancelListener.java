/*
 * Dialog button listener that cancels its dialog on click; the NewMainActivity passed in is stored
 * but unused here.
 */
package evtenia.net.mobile.chinaunicom.activity.main;

import android.content.DialogInterface;

class DialogCancelListener implements DialogInterface.OnClickListener {

    final NewMainActivity activity;
    DialogCancelListener(NewMainActivity param) {
        this.activity = param;
    }

    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}
