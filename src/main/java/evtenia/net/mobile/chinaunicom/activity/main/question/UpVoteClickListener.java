/*
 * Shows a wait dialog and calls submitReply with "1" for the current topic. When the topic's
 * visible flag is set, it shows a toast instead and sends nothing.
 */
package evtenia.net.mobile.chinaunicom.activity.main.question;

import android.view.View;
import android.widget.Toast;

import evtenia.net.mobile.chinaunicom.R;

class UpVoteClickListener implements View.OnClickListener {

    final QuestionActivity activity;

    UpVoteClickListener(QuestionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // This check reads draftItem, so the topic detail must already be loaded before the click.
        if (activity.draftItem.isVisible()) {
            Toast.makeText(activity.mContext, R.string.topic_detail_is_up_down, Toast.LENGTH_SHORT).show();
            return;
        }

        activity.showWaitDialog(R.string.submit_data);
        activity.submitReply("1");
    }
}
