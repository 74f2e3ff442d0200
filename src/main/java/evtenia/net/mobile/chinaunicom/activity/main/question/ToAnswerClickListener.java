/*
 * Opens the answers screen for the current topic, passing its topic and plate ids, its title and
 * two flags read from draftItem.
 */
package evtenia.net.mobile.chinaunicom.activity.main.question;

import android.content.Intent;
import android.view.View;

class ToAnswerClickListener implements View.OnClickListener {

    final QuestionActivity activity;

    ToAnswerClickListener(QuestionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        intent.putExtra("topicid", activity.topicId);
        intent.putExtra("trainid", activity.plateId);
        intent.putExtra("topictitle", activity.draftItem.getTitle());
        // isadopt comes from isEnabled, which TopicDetailLoadCallback sets when replyState is 1.
        // isminetopic comes from the favorite field, so draftItem must already be loaded.
        intent.putExtra("isadopt", activity.draftItem.isEnabled());
        intent.putExtra("isminetopic", activity.draftItem.isFavorite());
        intent.setClass(activity.mContext, QuestionAnswerActivity.class);
        activity.startActivity(intent);
    }
}
