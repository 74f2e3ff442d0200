/*
 * Cancel button of the clear-cache dialog. Pressing it only closes the dialog; nothing in the
 * settings activity is touched, so the cache stays as it was.
 */
package evtenia.net.mobile.chinaunicom.activity.main.myself.setting;

import android.view.View;

import evtenia.net.mobile.chinaunicom.activity.main.base.widget.RoundCornerDialog;

class DialogCancelListener implements View.OnClickListener {

    final SettingCenterActivity activity;
    final RoundCornerDialog dialog;

    DialogCancelListener(final SettingCenterActivity activity, final RoundCornerDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    public void onClick(final View view) {
        dialog.cancel();
    }
}
