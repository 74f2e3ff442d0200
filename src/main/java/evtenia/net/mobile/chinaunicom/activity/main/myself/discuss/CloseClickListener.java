package evtenia.net.mobile.chinaunicom.activity.main.myself.discuss;

import android.view.View;

/**
 * Click handler that finishes the comment activity it holds, so any view it is set on closes the
 * comment screen.
 */
class CloseClickListener implements View.OnClickListener {
    final DiscussCommentActivity activity;

    CloseClickListener(DiscussCommentActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        activity.finish();
    }
}
