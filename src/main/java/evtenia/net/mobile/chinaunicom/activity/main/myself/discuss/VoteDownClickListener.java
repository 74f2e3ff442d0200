/*
 * Down-vote button: when tempItem is already marked as voted it only shows a toast; otherwise it
 * opens the wait dialog and sends vote type "0".
 */
package evtenia.net.mobile.chinaunicom.activity.main.myself.discuss;

import android.view.View;
import android.widget.Toast;

import evtenia.net.mobile.chinaunicom.R;

class VoteDownClickListener implements View.OnClickListener {
    final DiscussTopicActivity activity;

    VoteDownClickListener(DiscussTopicActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // VoteSubmitCallback sets isVisible to true after a successful vote of either kind, so one
        // vote blocks both buttons.
        if (activity.tempItem.isVisible()) {
            Toast.makeText(activity.mContext, R.string.topic_detail_is_up_down, Toast.LENGTH_SHORT).show();
            return;
        }
        activity.showWaitDialog(R.string.submit_data);
        activity.sendReply("0");
    }


}
