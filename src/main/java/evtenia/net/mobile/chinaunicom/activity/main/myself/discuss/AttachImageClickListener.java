package evtenia.net.mobile.chinaunicom.activity.main.myself.discuss;

import android.view.View;

class AttachImageClickListener implements View.OnClickListener {
    final DiscussCommentActivity activity;

    AttachImageClickListener(DiscussCommentActivity activity) {
        this.activity = activity;
    }

    /**
     * Passes 0 to showCommentDialog, while PickGalleryClickListener passes 1.
     */
    public void onClick(View v) {
        activity.showCommentDialog(0);
    }
}
