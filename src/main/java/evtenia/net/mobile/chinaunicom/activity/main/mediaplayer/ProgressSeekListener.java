/*
 * Handles dragging on the MP4 progress bar. It tracks the drag with the changing flag and records
 * each value in seekTime. On release it seeks the player to the bar's value. When streaming online
 * with a partly buffered file, it first pauses and shows the buffering layout; BufferingListener
 * later hides it and resumes.
 */
package evtenia.net.mobile.chinaunicom.activity.main.mediaplayer;

import android.view.View;
import android.widget.SeekBar;

import evtenia.net.mobile.chinaunicom.R;

// 进度条拖动监听
class ProgressSeekListener implements SeekBar.OnSeekBarChangeListener {
    final Mp4PlayerFragment activity;

    ProgressSeekListener(Mp4PlayerFragment activity) {
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // 记录拖动位置
        activity.seekTime = progress;
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        // changing is true only for the length of a drag.
        activity.changing = true;
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        activity.changing = false;
        int position = seekBar.getProgress();
        
        if (activity.mediaPlayer != null) {
            // 在线模式缓冲处理
            if (activity.onlineMode && activity.bufferingLayout.getVisibility() == View.GONE && activity.bufferPercent != 100) {
                if (activity.mediaPlayer.isPlaying()) {
                    activity.mediaPlayer.pause();
                    activity.btnPlay.setBackgroundResource(R.drawable.btn_play_selector);
                    activity.playImg.setBackgroundResource(R.drawable.btn_play_selector);
                }
                activity.bufferingLayout.setVisibility(View.VISIBLE);
                activity.mp4LoadingRemindText.setText(R.string.bufferingupdate_loading);
                // These timers are cancelled when BufferingListener hides the layout again.
                activity.startControlTimers(2);
            }
            activity.mediaPlayer.seekTo(position);
            // An empty message 0 goes to volumeHandler right after the seek.
            activity.volumeHandler.sendEmptyMessage(0);
        }
    }
}
