/*
 * Click handler that only warns: when the content field is empty or whitespace it shows a long
 * feedback-is-empty toast, and otherwise does nothing.
 */
package evtenia.net.mobile.chinaunicom.activity.main.myself.discuss;

import android.view.View;
import android.widget.Toast;

import evtenia.net.mobile.chinaunicom.R;

class EmptyFeedbackClickListener implements View.OnClickListener {
    final DiscussTopicActivity activity;

    EmptyFeedbackClickListener(DiscussTopicActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        if ("".equals(activity.contentEdit.getText().toString().trim())) {
            Toast.makeText(activity.mContext, R.string.feedback_isNull, Toast.LENGTH_LONG).show();
        }

    }


}
