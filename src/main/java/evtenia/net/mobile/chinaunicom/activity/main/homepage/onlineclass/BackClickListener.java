/*
 * Closes the online class screen when the title bar's back area is tapped, by finishing the owning
 * activity.
 */
package evtenia.net.mobile.chinaunicom.activity.main.homepage.onlineclass;

import android.view.View;

class BackClickListener implements View.OnClickListener {
    final OnLineClassActivity activity;

    BackClickListener(OnLineClassActivity outerActivity) {
        this.activity = outerActivity;
    }

    public void onClick(View v) {
        activity.finish();
    }
}
