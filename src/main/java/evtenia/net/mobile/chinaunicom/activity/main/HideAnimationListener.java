/*
 * Hides the activity's title bar once a hide animation ends, reaching the activity's titleLayout
 * through the outer field of the fling listener passed in.
 */
package evtenia.net.mobile.chinaunicom.activity.main;

import android.view.View;
import android.util.Log;
import android.view.animation.Animation;

class HideAnimationListener implements Animation.AnimationListener {
    final DataWebViewAcitvity.FlingListener owner;

    HideAnimationListener(DataWebViewAcitvity.FlingListener owner) {
        this.owner = owner;
    }

    public void onAnimationEnd(Animation animation) {
        Log.d("hideend---------------", "!!!");
        // Setting GONE only at the end keeps the bar visible while it animates out, and then frees
        // its layout space.
        owner.outer.titleLayout.setVisibility(View.GONE);
    }

    public void onAnimationRepeat(Animation animation) {
    }

    public void onAnimationStart(Animation animation) {
    }
}
