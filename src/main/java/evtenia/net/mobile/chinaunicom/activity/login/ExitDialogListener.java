/*
 * Dialog button handler that calls the activity's doLogin and then finishes the activity,
 * whichever button index arrives.
 */
package evtenia.net.mobile.chinaunicom.activity.login;

import android.content.DialogInterface;

class ExitDialogListener implements DialogInterface.OnClickListener {
    final LoginActivity activity;

    ExitDialogListener(LoginActivity loginActivity) {
        this.activity = loginActivity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        this.activity.doLogin();
        this.activity.finish();
    }
}
