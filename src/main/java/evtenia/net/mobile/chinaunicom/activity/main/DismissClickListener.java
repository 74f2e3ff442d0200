/*
 * Cancels the dialog whose button was clicked; neither the button index nor the stored activity
 * plays any part.
 */
package evtenia.net.mobile.chinaunicom.activity.main;

import android.content.DialogInterface;

class DismissClickListener implements DialogInterface.OnClickListener {

    final NewMainActivity activity;
    DismissClickListener(NewMainActivity param) {
        this.activity = param;
    }

    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}
