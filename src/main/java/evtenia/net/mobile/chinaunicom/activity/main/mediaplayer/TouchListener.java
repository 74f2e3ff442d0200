/*
 * Shows the surface activity's title and bottom bars on any touch and restarts the auto-hide
 * countdown.
 */
package evtenia.net.mobile.chinaunicom.activity.main.mediaplayer;

import android.view.MotionEvent;
import android.view.View;

// 触摸监听
class TouchListener implements View.OnTouchListener {
    final SurfaceActivity activity;

    TouchListener(SurfaceActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        activity.controlsShown = true;
        activity.titleLayout.setVisibility(View.VISIBLE);
        activity.bottomControls.setVisibility(View.VISIBLE);
        activity.scheduleHideControls();
        // Returning false leaves the touch unconsumed, so other handlers still receive it.
        return false;
    }
}
