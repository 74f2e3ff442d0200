package evtenia.net.mobile.chinaunicom.activity.main.homepage.trainclass;

import android.view.View;

class ActionClickListener implements android.view.View.OnClickListener {

    final TrainClassDetailActivity owner;

    ActionClickListener(TrainClassDetailActivity downloadactivity) {
        owner = downloadactivity;
    }

    /**
     * Every click is delegated to performAction on the detail activity.
     */
    @Override
    public void onClick(View view) {
        owner.performAction();
    }
}
