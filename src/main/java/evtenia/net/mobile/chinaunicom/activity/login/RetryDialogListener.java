/*
 * Dialog button handler that calls the activity's initDisplay, whichever button index arrives.
 */
package evtenia.net.mobile.chinaunicom.activity.login;

import android.content.DialogInterface;

class RetryDialogListener implements DialogInterface.OnClickListener {
    final LoginActivity activity;

    RetryDialogListener(LoginActivity loginActivity) {
        this.activity = loginActivity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        this.activity.initDisplay();
    }
}
