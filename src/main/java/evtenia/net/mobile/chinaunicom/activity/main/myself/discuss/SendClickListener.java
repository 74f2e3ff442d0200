package evtenia.net.mobile.chinaunicom.activity.main.myself.discuss;

import android.view.View;

class SendClickListener implements View.OnClickListener {
    final DiscussCommentActivity activity;

    SendClickListener(DiscussCommentActivity activity) {
        this.activity = activity;
    }

    /**
     * A click only toggles the face panel.
     */
    public void onClick(View v) {
        activity.toggleFacePanel();
    }
}
