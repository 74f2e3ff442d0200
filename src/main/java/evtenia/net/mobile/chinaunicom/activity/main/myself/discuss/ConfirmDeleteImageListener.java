package evtenia.net.mobile.chinaunicom.activity.main.myself.discuss;

import android.content.DialogInterface;
import android.view.View;

class ConfirmDeleteImageListener implements DialogInterface.OnClickListener {
    final DeleteImageLongClickListener parent;

    ConfirmDeleteImageListener(DeleteImageLongClickListener parent) {
        this.parent = parent;
    }

    /**
     * Clearing photoFile detaches the image, and hiding footerImage removes its preview.
     */
    public void onClick(DialogInterface dialog, int which) {
        parent.activity.photoFile = null;
        parent.activity.footerImage.setVisibility(View.GONE);
        dialog.dismiss();
    }
}
