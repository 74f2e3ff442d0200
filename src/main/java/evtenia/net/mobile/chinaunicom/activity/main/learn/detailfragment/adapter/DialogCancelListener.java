package evtenia.net.mobile.chinaunicom.activity.main.learn.detailfragment.adapter;

import android.view.View;

import evtenia.net.mobile.chinaunicom.activity.main.base.widget.RoundCornerDialog;

/**
 * Closes the dialog and forwards nothing, so the pending play is dropped.
 */
class DialogCancelListener implements View.OnClickListener {
    final ChapterController holder;
    final RoundCornerDialog dialog;

    DialogCancelListener(ChapterController paramChapterController, RoundCornerDialog paramLgDialog) {
        this.holder = paramChapterController;
        this.dialog = paramLgDialog;
    }

    public void onClick(View paramView) {
        this.dialog.cancel();
    }
}
