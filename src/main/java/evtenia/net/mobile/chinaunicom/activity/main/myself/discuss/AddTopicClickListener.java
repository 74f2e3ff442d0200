/*
 * Click handler that asks the shared DiscussTopicActivity to open its add-topic dialog; it keeps
 * no state of its own.
 */
package evtenia.net.mobile.chinaunicom.activity.main.myself.discuss;

import android.view.View;

class AddTopicClickListener implements View.OnClickListener {
    final DiscussTopicActivity activity;

    AddTopicClickListener(DiscussTopicActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.showAddTopicDialog();
    }


}
