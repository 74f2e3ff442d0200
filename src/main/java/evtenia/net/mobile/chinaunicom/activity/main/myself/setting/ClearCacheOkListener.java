/*
 * Confirm button of the clear-cache dialog. It asks the settings activity to clear the cache, then
 * closes the dialog. When a folder exists, clearCache only starts a background task, so the dialog
 * closes without waiting for the deletion to finish.
 */
package evtenia.net.mobile.chinaunicom.activity.main.myself.setting;

import android.view.View;

import evtenia.net.mobile.chinaunicom.activity.main.base.widget.RoundCornerDialog;

class ClearCacheOkListener implements View.OnClickListener {

    final SettingCenterActivity activity;
    final RoundCornerDialog dialog;

    ClearCacheOkListener(final SettingCenterActivity activity, final RoundCornerDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    public void onClick(final View view) {
        activity.clearCache();
        dialog.cancel();
    }
}
