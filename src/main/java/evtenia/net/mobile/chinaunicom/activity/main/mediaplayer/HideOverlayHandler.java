/*
 * Hides the surface activity's title and bottom bars on any message and marks the controls as
 * hidden.
 */
package evtenia.net.mobile.chinaunicom.activity.main.mediaplayer;

import android.os.Handler;
import android.os.Message;
import android.view.View;

// 隐藏控制面板
class HideOverlayHandler extends Handler {
    final SurfaceActivity activity;

    HideOverlayHandler(SurfaceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        activity.controlsShown = false;
        activity.titleLayout.setVisibility(View.INVISIBLE);
        activity.bottomControls.setVisibility(View.INVISIBLE);
        // The controls timer is cancelled after hiding, and TouchListener schedules a new one.
        activity.cancelControlsTimer();
    }
}
