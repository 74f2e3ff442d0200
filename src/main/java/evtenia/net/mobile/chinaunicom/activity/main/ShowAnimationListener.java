/*
 * Shows the title bar when a show animation ends and either starts the activity's timer or resets
 * its elapsed count, using state held on the activity behind the owning fling listener.
 */
package evtenia.net.mobile.chinaunicom.activity.main;

import android.view.View;
import android.util.Log;
import android.view.animation.Animation;

class ShowAnimationListener implements Animation.AnimationListener {

    final evtenia.net.mobile.chinaunicom.activity.main.DataWebViewAcitvity.FlingListener owner;
    ShowAnimationListener(evtenia.net.mobile.chinaunicom.activity.main.DataWebViewAcitvity.FlingListener param) {
        this.owner = param;
    }

    public void onAnimationEnd(Animation animation) {
        Log.d("showend---------------", "!!!");
        // A running timer is not started again; zeroing elapsedSeconds restarts its count instead.
        if (!owner.outer.timerRunning) {
            owner.outer.startTimer();
        } else {
            owner.outer.elapsedSeconds = 0;
        }
        owner.outer.titleLayout.setVisibility(View.VISIBLE);
    }

    public void onAnimationRepeat(Animation animation) {
    }

    public void onAnimationStart(Animation animation) {
    }
}
