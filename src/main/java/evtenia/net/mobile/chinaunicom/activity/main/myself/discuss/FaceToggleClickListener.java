/*
 * Click handler for the emoji button. It asks the comment activity to toggle its emoji panel,
 * which decides whether to show or hide it.
 */
package evtenia.net.mobile.chinaunicom.activity.main.myself.discuss;

import android.view.View;

class FaceToggleClickListener implements View.OnClickListener {
    final DiscussCommentActivity activity;

    FaceToggleClickListener(DiscussCommentActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        activity.toggleFacePanel();
    }
}
