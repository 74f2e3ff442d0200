/*
 * Positive-button action of the delete-image dialog opened by DeleteImageLongClickListener. It
 * reaches the comment activity through that listener to drop the attached photo.
 */
package evtenia.net.mobile.chinaunicom.activity.main.myself.discuss;

import android.content.DialogInterface;
import android.text.Editable;
import android.view.View;

class ConfirmDeleteImageListener implements DialogInterface.OnClickListener {
    final DeleteImageLongClickListener parent;

    ConfirmDeleteImageListener(DeleteImageLongClickListener parent) {
        this.parent = parent;
    }

    /**
     * Clearing photoFile detaches the image, its tag (kept on footerImage) leaves the text, and
     * hiding footerImage removes its preview.
     */
    public void onClick(DialogInterface dialog, int which) {
        parent.activity.photoFile = null;
        Editable content = parent.activity.contentInput.getText();
        // lastIndexOf finds the latest copy of the tag text, so only that copy is removed. For
        // example, a tag of length 20 found at 12 deletes characters 12 to 31.
        int start = content.toString().lastIndexOf((String) parent.activity.footerImage.getTag());
        // If the tag is no longer in the text, lastIndexOf gives -1 and only the photo and preview
        // are cleared.
        if (start >= 0) {
            content.delete(start, start + ((String) parent.activity.footerImage.getTag()).length());
        }
        parent.activity.footerImage.setVisibility(View.GONE);
        dialog.dismiss();
    }
}
