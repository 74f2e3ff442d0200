/*
 * Handles the MP4 player's message codes on the UI thread. Code 1 sets the stream volume from a
 * 0–100 bar value. Code 2 turns a stream volume into a 0–100 bar value. Any other code restarts
 * the hide countdown and refreshes the position text. Codes 1 and 2 also switch the icon between
 * silent and volume.
 */
package evtenia.net.mobile.chinaunicom.activity.main.mediaplayer;

import android.media.AudioManager;
import android.os.Handler;
import android.os.Message;

import evtenia.net.mobile.chinaunicom.R;

// 播放相关处理器
class PlaybackHandler extends Handler {
    final Mp4PlayerFragment activity;

    PlaybackHandler(Mp4PlayerFragment activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        int v;
        switch (msg.what) {
            // Every code other than 1 and 2, including the empty message 0, ends up here.
            default:
                // 刷新当前播放时间
                activity.scheduleHideControls();
                if (activity.mediaPlayer != null) {
                    int currentPosition = activity.mediaPlayer.getCurrentPosition();
                    // The position text is only updated once a positive duration is known.
                    if (activity.duration > 0) {
                        activity.positionText.setText(activity.formatTime(currentPosition));
                    }
                }
                break;
            case 1:
                // 设置音量
                v = msg.arg1;
                if (v == 0) {
                    activity.operationBg.setImageResource(R.drawable.mp4_player_silence);
                } else {
                    activity.operationBg.setImageResource(R.drawable.mp4_player_volume);
                }
                // Integer scaling from the bar's 0–100 to the stream range: with maxVolume 15 and
                // a bar value of 50, 750 / 100 gives 7.
                v = activity.maxVolume * v / 100;
                activity.audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, v, 0);
                break;
            case 2:
                // 更新音量条
                v = msg.arg1;
                if (v == 0) {
                    activity.operationBg.setImageResource(R.drawable.mp4_player_silence);
                } else {
                    activity.operationBg.setImageResource(R.drawable.mp4_player_volume);
                }
                // The reverse scaling: with maxVolume 15 and stream volume 7, 700 / 15 gives a bar
                // value of 46.
                v = 100 * v / activity.maxVolume;
                activity.volumeSeekBar.setProgress(v);
                break;
        }
    }
}
