package evtenia.net.mobile.chinaunicom.activity.main.myself.discuss;

import android.view.View;
import android.widget.Toast;

import evtenia.net.mobile.chinaunicom.R;

class VoteUpClickListener implements View.OnClickListener {
    final DiscussTopicActivity activity;

    VoteUpClickListener(DiscussTopicActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // tempItem's visible flag marks a vote already made on this topic, so a second tap only
        // shows a toast.
        if (activity.tempItem.isVisible()) {
            Toast.makeText(activity.mContext, R.string.topic_detail_is_up_down, Toast.LENGTH_SHORT).show();
            return;
        }
        activity.showWaitDialog(R.string.submit_data);
        // "1" is an up vote; VoteSubmitCallback then raises the up count.
        activity.sendReply("1");
    }


}
