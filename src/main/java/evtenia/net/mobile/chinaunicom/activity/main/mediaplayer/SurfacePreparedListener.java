/*
 * Starts the surface activity's video once it is prepared, at the position given when this
 * listener was built. It flags the player as prepared, starts the hide and progress timers, shows
 * the controls, hides the logo and displays the duration. It then starts playback, seeks, and sets
 * the bar limit to the duration.
 */
package evtenia.net.mobile.chinaunicom.activity.main.mediaplayer;

import android.media.MediaPlayer;
import android.util.Log;
import android.view.View;

import java.text.SimpleDateFormat;

// 视频准备完成监听
class SurfacePreparedListener implements MediaPlayer.OnPreparedListener {
    final SurfaceActivity activity;
    /**
     * The position to seek to after start, in milliseconds, fixed for this listener's lifetime.
     */
    final int seekPosition;

    SurfacePreparedListener(SurfaceActivity activity, int position) {
        this.activity = activity;
        this.seekPosition = position;
    }

    @Override
    public void onPrepared(MediaPlayer mediaplayer) {
        activity.prepared = true;
        activity.scheduleHideControls();
        activity.startProgressTimer();
        activity.showControls(3000);
        activity.bufferHandler.sendEmptyMessage(0);
        activity.logoLayout.setVisibility(View.GONE);
        
        // The duration is formatted as minutes and seconds of a date, so an hour or more wraps.
        // For example, 3725000 ms shows as 02:05.
        activity.durationText.setText(new SimpleDateFormat("mm:ss").format(activity.mp.getDuration()));
        Log.i("main", "装载完成");
        
        activity.mp.start();
        // The seek comes right after start, so playback begins at seekPosition.
        activity.mp.seekTo(seekPosition);
        activity.progressBar.setMax(activity.mp.getDuration());
    }
}
