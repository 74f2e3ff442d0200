/*
 * Checks the add-topic dialog's title and content fields in that order and warns about the first
 * blank one. It submits the topic, with the dialog, only when both fields are filled and the
 * activity is not already loading.
 */
package evtenia.net.mobile.chinaunicom.activity.main.question;

import android.app.Dialog;
import android.view.View;
import android.widget.Toast;

import evtenia.net.mobile.chinaunicom.R;

class AddTopicSubmitClickListener implements View.OnClickListener {

    final Dialog dialog;
    final QuestionActivity activity;

    AddTopicSubmitClickListener(QuestionActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // A blank title is reported before the content is checked, so at most one toast shows per
        // click.
        if ("".equals(activity.titleEdit.getText().toString().trim())) {
            Toast.makeText(activity.mContext, R.string.add_topic_title_hint, Toast.LENGTH_SHORT).show();
        } else if ("".equals(activity.contentEdit.getText().toString().trim())) {
            Toast.makeText(activity.mContext, R.string.add_topic_content_hint, Toast.LENGTH_SHORT).show();
        } else {
            // While isLoading is set the click does nothing: no wait dialog and no second
            // submission.
            if (!activity.isLoading) {
                activity.showWaitDialog(R.string.submit_data);
                activity.submitTopic(dialog);
            }
        }
    }
}
