/*
 * Opens the comment screen for the topic shown in the topic activity. It passes the topic id,
 * train id and title as the extras topicid, trainid and topictitle.
 */
package evtenia.net.mobile.chinaunicom.activity.main.myself.discuss;

import android.content.Intent;
import android.view.View;

class OpenCommentsClickListener implements View.OnClickListener {
    final DiscussTopicActivity activity;

    OpenCommentsClickListener(DiscussTopicActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        Intent intent = new Intent();
        intent.putExtra("topicid", activity.topicId);
        intent.putExtra("trainid", activity.trainId);
        // tempItem must be set before this click, since its title is read here.
        intent.putExtra("topictitle", activity.tempItem.getTitle());
        intent.setClass(activity.mContext, DiscussCommentActivity.class);
        activity.startActivity(intent);
    }
}
