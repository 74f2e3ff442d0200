/*
 * Passes the vertical volume bar's value to the fragment's volumeHandler as message 1 with the
 * progress in arg1. Nothing is sent while dragging; the value is sent once the drag stops.
 */
package evtenia.net.mobile.chinaunicom.activity.main.mediaplayer;

import android.os.Message;

import evtenia.net.mobile.chinaunicom.view.VerticalSeekBar;

// 垂直音量条监听
class VolumeBarListener implements VerticalSeekBar.VerticalSeekBarListener {
    final Mp4PlayerFragment activity;

    VolumeBarListener(Mp4PlayerFragment activity) {
        this.activity = activity;
    }

    @Override
    public void onVerticalStartDrag(VerticalSeekBar verticalSeekBar) {
    }

    @Override
    public void onVerticalStopDrag(VerticalSeekBar verticalSeekBar) {
        int progress = verticalSeekBar.getProgress();
        // A new Message is built for each release instead of one taken from a pool.
        Message msg = new Message();
        msg.what = 1;
        msg.arg1 = progress;
        activity.volumeHandler.sendMessage(msg);
    }
}
