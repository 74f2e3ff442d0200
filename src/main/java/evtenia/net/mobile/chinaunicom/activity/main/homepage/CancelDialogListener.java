/*
 * Dialog button handler that only cancels the dialog it was clicked in; the launcher it is given
 * is stored, but onClick never reads it.
 */
package evtenia.net.mobile.chinaunicom.activity.main.homepage;

import android.content.DialogInterface;

class CancelDialogListener implements DialogInterface.OnClickListener {
    final LaunchAppClickListener launcher;

    CancelDialogListener(LaunchAppClickListener launchAppClickListener) {
        launcher = launchAppClickListener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}
