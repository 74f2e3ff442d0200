/*
 * Handles dragging on the surface activity's progress bar. The seeking flag stays set while the
 * thumb is held. On release, the player seeks to the bar's value.
 */
package evtenia.net.mobile.chinaunicom.activity.main.mediaplayer;

import android.widget.SeekBar;

// 进度条监听
class SeekListener implements SeekBar.OnSeekBarChangeListener {
    final SurfaceActivity activity;

    SeekListener(SurfaceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(SeekBar seekbar, int i, boolean flag) {
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekbar) {
        // While seeking is true, TimerHandler does not schedule further progress updates.
        activity.seeking = true;
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekbar) {
        activity.seeking = false;
        int progress = seekbar.getProgress();
        // The seek applies whether playing or paused, once the player is prepared.
        if (activity.mp != null && activity.prepared) {
            activity.mp.seekTo((int) progress);
            // After a seek, an empty message 0 is sent to errorHandler.
            activity.errorHandler.sendEmptyMessage(0);
        }
    }
}
