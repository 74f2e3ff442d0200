package evtenia.net.mobile.chinaunicom.activity.main.learn.detailfragment.adapter;

import android.view.View;

import evtenia.net.mobile.chinaunicom.activity.main.base.widget.RoundCornerDialog;

/**
 * Only closes the dialog. The controller reference is held but not read here.
 */
class DialogDismissListener implements View.OnClickListener {
    final ChapterController holder;
    final RoundCornerDialog dialog;

    DialogDismissListener(ChapterController paramChapterController, RoundCornerDialog paramLgDialog) {
        this.holder = paramChapterController;
        this.dialog = paramLgDialog;
    }

    public void onClick(View paramView) {
        this.dialog.cancel();
    }
}
