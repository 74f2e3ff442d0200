/*
 * Click handler that cancels the RoundCornerDialog it was constructed with, whichever view was
 * tapped.
 */
package evtenia.net.mobile.chinaunicom.activity.login;

import android.view.View;

import evtenia.net.mobile.chinaunicom.activity.main.base.widget.RoundCornerDialog;

class DialogCancelListener implements View.OnClickListener {
    final LoginActivity activity;
    final RoundCornerDialog dialog;

    DialogCancelListener(LoginActivity loginActivity, RoundCornerDialog roundCornerDialog) {
        this.activity = loginActivity;
        this.dialog = roundCornerDialog;
    }

    @Override
    public void onClick(View view) {
        this.dialog.cancel();
    }
}
