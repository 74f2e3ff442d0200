/*
 * Validates and submits a new topic from the add-topic dialog: the title is checked before the
 * content, each blank field gets its own hint toast, and a request starts only when none is
 * loading.
 */
package evtenia.net.mobile.chinaunicom.activity.main.myself.discuss;

import android.app.Dialog;
import android.view.View;
import android.widget.Toast;

import evtenia.net.mobile.chinaunicom.R;

class SubmitTopicClickListener implements View.OnClickListener {
    final DiscussTopicActivity activity;
    final Dialog dialog;

    SubmitTopicClickListener(DiscussTopicActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // Whitespace-only input counts as blank because of trim.
        if ("".equals(activity.titleEdit.getText().toString().trim())) {
            Toast.makeText(activity.mContext, R.string.add_topic_title_hint, Toast.LENGTH_SHORT).show();
        } else if ("".equals(activity.contentEdit.getText().toString().trim())) {
            Toast.makeText(activity.mContext, R.string.add_topic_content_hint, Toast.LENGTH_SHORT).show();
        } else {
            // The loading flag blocks a second submit; the shown submit callbacks set it back to
            // false in onFinish when the server replies.
            if (!activity.loading) {
                activity.showWaitDialog(R.string.submit_data);
                activity.submitQuestion(dialog);
            }

        }

    }


}
