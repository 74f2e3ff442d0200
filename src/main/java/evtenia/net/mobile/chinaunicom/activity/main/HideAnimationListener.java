package evtenia.net.mobile.chinaunicom.activity.main;

import android.util.Log;
import android.view.animation.Animation;

class HideAnimationListener implements Animation.AnimationListener {
    final DataWebViewAcitvity.FlingListener owner;

    HideAnimationListener(DataWebViewAcitvity.FlingListener owner) {
        this.owner = owner;
    }

    public void onAnimationEnd(Animation paramAnonymousAnimation) {
        Log.d("hideend---------------", "!!!");
        owner.outer.titleLayout.setVisibility(8);
    }

    public void onAnimationRepeat(Animation paramAnonymousAnimation) {
    }

    public void onAnimationStart(Animation paramAnonymousAnimation) {
    }
}
