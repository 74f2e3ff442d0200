/*
 * Click handler that closes the discussion screen by calling finish on the activity it was built
 * with.
 */
package evtenia.net.mobile.chinaunicom.activity.main.myself.discuss;

import android.view.View;

class BackClickListener implements View.OnClickListener {
    final DiscussTopicActivity activity;

    BackClickListener(DiscussTopicActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }


}
