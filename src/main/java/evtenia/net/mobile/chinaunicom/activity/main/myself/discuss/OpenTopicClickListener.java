/*
 * Click handler that asks the topic activity to show its comment dialog. Unlike the comment
 * screen's listeners, it passes no mode argument.
 */
package evtenia.net.mobile.chinaunicom.activity.main.myself.discuss;

import android.view.View;

class OpenTopicClickListener implements View.OnClickListener {
    final DiscussTopicActivity activity;

    OpenTopicClickListener(DiscussTopicActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        activity.showCommentDialog();
    }
}
