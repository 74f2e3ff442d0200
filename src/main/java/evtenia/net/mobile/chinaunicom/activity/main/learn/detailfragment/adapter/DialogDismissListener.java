/*
 * Click handler that only cancels its dialog. The controller reference is kept but onClick does
 * not use it.
 */
package evtenia.net.mobile.chinaunicom.activity.main.learn.detailfragment.adapter;

import android.view.View;

import evtenia.net.mobile.chinaunicom.activity.main.base.widget.RoundCornerDialog;

class DialogDismissListener implements View.OnClickListener {
    final ChapterController holder;
    final RoundCornerDialog dialog;

    DialogDismissListener(ChapterController controller, RoundCornerDialog dialog) {
        this.holder = controller;
        this.dialog = dialog;
    }

    public void onClick(View v) {
        this.dialog.cancel();
    }
}
