/*
 * OK button of the dialog shown when there are no offline learning records to upload. Pressing it
 * only closes the dialog, and no upload or other change follows.
 */
package evtenia.net.mobile.chinaunicom.activity.main.myself.setting;

import android.view.View;

import evtenia.net.mobile.chinaunicom.activity.main.base.widget.RoundCornerDialog;

/**
 * 没有离线学习记录对话框
 */
class NoUploadOkListener implements View.OnClickListener {

    final SettingCenterActivity activity;
    final RoundCornerDialog dialog;

    NoUploadOkListener(final SettingCenterActivity activity, final RoundCornerDialog roundCornerDialog) {
        this.activity = activity;
        dialog = roundCornerDialog;
    }

    public void onClick(final View v) {
        dialog.cancel();
    }
}
