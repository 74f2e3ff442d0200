package evtenia.net.mobile.chinaunicom.activity.main.myself.discuss;

import android.view.View;

class PickGalleryClickListener implements View.OnClickListener {
    final DiscussCommentActivity activity;

    PickGalleryClickListener(DiscussCommentActivity activity) {
        this.activity = activity;
    }

    /**
     * Passes 1 to showCommentDialog, while AttachImageClickListener passes 0.
     */
    public void onClick(View v) {
        activity.showCommentDialog(1);
    }
}
