/*
 * Forwards each click on the bound view to the activity's showAddTopicDialog; all the dialog
 * behavior lives there.
 */
package evtenia.net.mobile.chinaunicom.activity.main.question;

import android.view.View;

class AddTopicClickListener implements View.OnClickListener {

    final QuestionActivity activity;

    AddTopicClickListener(QuestionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.showAddTopicDialog();
    }
}
