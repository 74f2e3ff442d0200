/*
 * Click handler that passes straight to the activity's toggleFace, with no checks or state of its
 * own.
 */
package evtenia.net.mobile.chinaunicom.activity.main.myself.discuss;

import android.view.View;

class FinishEditClickListener implements View.OnClickListener {
    final DiscussTopicActivity activity;

    FinishEditClickListener(DiscussTopicActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.toggleFace();
    }


}
