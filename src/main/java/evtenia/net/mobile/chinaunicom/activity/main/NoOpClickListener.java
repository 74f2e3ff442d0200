/*
 * Dialog button listener with an empty onClick, so a click triggers no action of its own; the
 * activity is unused.
 */
package evtenia.net.mobile.chinaunicom.activity.main;

import android.content.DialogInterface;

class NoOpClickListener implements DialogInterface.OnClickListener {

    final NewMainActivity activity;
    NoOpClickListener(NewMainActivity param) {
        this.activity = param;
    }

    public void onClick(DialogInterface dialog, int which) {
    }
}
