/*
 * Asks for confirmation on a long press of the attached image preview. The keyboard is hidden,
 * then a dialog is shown whose confirm and cancel buttons are wired to ConfirmDeleteImageListener
 * and DismissDialogListener. Both receive this listener to reach the activity.
 */
package evtenia.net.mobile.chinaunicom.activity.main.myself.discuss;

import android.app.AlertDialog;
import android.view.View;

import evtenia.net.mobile.chinaunicom.R;

class DeleteImageLongClickListener implements View.OnLongClickListener {
    final DiscussCommentActivity activity;

    DeleteImageLongClickListener(DiscussCommentActivity activity) {
        this.activity = activity;
    }

    public boolean onLongClick(View v) {
        activity.inputMethodManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
        AlertDialog dialog = new AlertDialog.Builder(v.getContext())
                .setIcon(android.R.drawable.ic_dialog_info)
                .setTitle("确定删除图片吗")
                .setPositiveButton(R.string.confirm,
                        new ConfirmDeleteImageListener(this))
                .setNegativeButton(R.string.cencel,
                        new DismissDialogListener(this))
                .create();
        dialog.show();
        // Returning true consumes the long press, so no ordinary click fires after it.
        return true;
    }
}
