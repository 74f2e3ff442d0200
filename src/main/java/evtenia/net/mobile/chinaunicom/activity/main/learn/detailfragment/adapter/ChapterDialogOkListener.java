/*
 * Click handler for a dialog's confirm button. It closes the dialog, then passes the bundle it was
 * built with to the controller's activity through onDataTransfer, with both int arguments set to
 * zero.
 */
package evtenia.net.mobile.chinaunicom.activity.main.learn.detailfragment.adapter;

import android.os.Bundle;
import android.view.View;

import evtenia.net.mobile.chinaunicom.activity.main.base.widget.RoundCornerDialog;

class ChapterDialogOkListener implements View.OnClickListener {
    final ChapterController host;
    final RoundCornerDialog dialog;
    final Bundle args;

    ChapterDialogOkListener(ChapterController controller, RoundCornerDialog dialog, Bundle args) {
        this.host = controller;
        this.dialog = dialog;
        this.args = args;
    }

    public void onClick(View v) {
        this.dialog.cancel();
        this.host.activity.onDataTransfer(this.args, 0, 0);
    }
}
