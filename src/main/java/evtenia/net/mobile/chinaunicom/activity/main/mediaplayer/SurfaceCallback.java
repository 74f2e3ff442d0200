/*
 * Ties the surface activity's player to the life of its drawing surface. The player is started
 * when the surface is created. On destroy, a playing player is stopped and released, and any
 * exception from that is ignored.
 */
package evtenia.net.mobile.chinaunicom.activity.main.mediaplayer;

import android.util.Log;
import android.view.SurfaceHolder;

// SurfaceHolder回调
class SurfaceCallback implements SurfaceHolder.Callback {
    final SurfaceActivity activity;

    SurfaceCallback(SurfaceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        Log.i("main", "SurfaceHolder 被创建");
        // A saved resumePosition starts the player there and is then cleared. startPlayer(0) still
        // runs afterwards in every case.
        if (activity.resumePosition > 0) {
            activity.startPlayer(activity.resumePosition);
            activity.resumePosition = 0;
        }
        activity.startPlayer(0);
    }

    @Override
    public void surfaceChanged(SurfaceHolder surfaceholder, int i, int j, int k) {
        Log.i("main", "SurfaceHolder 大小被改变");
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder surfaceholder) {
        Log.i("main", "SurfaceHolder 被销毁");
        try {
            // Only a player that is currently playing is stopped and released here. A paused
            // player is left as it is.
            if (activity.mp != null && activity.mp.isPlaying()) {
                activity.mp.stop();
                activity.mp.release();
                activity.mp = null;
            }
        } catch (Exception e) {
        }
    }
}
