/*
 * Negative-button action of the delete-image dialog. It only dismisses the dialog, leaving the
 * attached photo, its tag text and the preview as they were.
 */
package evtenia.net.mobile.chinaunicom.activity.main.myself.discuss;

import android.content.DialogInterface;

class DismissDialogListener implements DialogInterface.OnClickListener {
    final DeleteImageLongClickListener parent;

    DismissDialogListener(DeleteImageLongClickListener parent) {
        this.parent = parent;
    }

    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
