/*
 * Click listener tied to one TrainClassDetailActivity, kept in owner. Each click on the view it is
 * attached to is passed on to that activity's refresh method.
 */
package evtenia.net.mobile.chinaunicom.activity.main.homepage.trainclass;

import android.view.View;

class ActionClickListener implements android.view.View.OnClickListener {

    final TrainClassDetailActivity owner;

    ActionClickListener(TrainClassDetailActivity downloadactivity) {
        owner = downloadactivity;
    }

    /**
     * Every click reloads the detail activity through refresh.
     */
    @Override
    public void onClick(View view) {
        owner.refresh();
    }
}
