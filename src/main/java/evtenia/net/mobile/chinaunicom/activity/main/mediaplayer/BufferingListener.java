/*
 * Reacts to the player's buffering reports for the MP4 fragment, and only after it is prepared. In
 * online mode it compares the buffered percent with the playback percent. When the buffer has
 * caught up with playback and there is no network, it stops the control timers, saves the position
 * once and shows the play error. When there is a network, it pauses and shows the buffering
 * layout, then resumes and hides that layout once the buffer moves ahead again. In every prepared
 * case it mirrors the buffered share onto both seek bars.
 */
package evtenia.net.mobile.chinaunicom.activity.main.mediaplayer;

import android.media.MediaPlayer;
import android.view.View;

import evtenia.net.mobile.chinaunicom.R;

// 缓冲更新监听
class BufferingListener implements MediaPlayer.OnBufferingUpdateListener {
    final Mp4PlayerFragment activity;

    BufferingListener(Mp4PlayerFragment activity) {
        this.activity = activity;
    }

    @Override
    public void onBufferingUpdate(MediaPlayer mp, int percent) {
        // The percent is stored on every update, before the prepared check, so
        // ProgressSeekListener can see whether the whole stream is buffered.
        activity.bufferPercent = percent;
        
        if (activity.prepared) {
            if (activity.onlineMode) {
                int currentPosition = activity.mediaPlayer.getCurrentPosition();
                // Going through a string turns the int position into a float, so the division by
                // duration is not integer division.
                float currentProgress = Float.parseFloat("" + currentPosition) / activity.duration;
                currentProgress *= 100.0F;
                
                // 已缓冲部分接近当前播放位置
                if (percent != 100 && (percent - currentProgress) * activity.duration / 10.0F <= 5.0F) {
                	// A network type of -1 is taken as no connection, as the retry button also
                	// does.
                	if (activity.app.getNetworkType() == -1) {
                        activity.cancelControlTimers();
                        // htmlFlag counts these offline hits until PreparedListener resets it to
                        // 0, so only the first hit saves the position.
                        activity.htmlFlag += 1;
                        // 只在第一次记录播放位置, 保证断网后下次打开视频时可以回到断网时的位置
                        if (activity.htmlFlag == 1 && activity.position != 0) {
                            long time = System.currentTimeMillis();
                            activity.recordSyncService.savePlayTimeAndUpdate(activity.courseId, activity.chapterId, activity.position, time);
                        }
                        activity.showPlayError();
                    } else {
                        // 有网络时暂停播放并显示缓冲界面
                		if (activity.bufferingLayout.getVisibility() == View.GONE && activity.mediaLayerLogo.getVisibility() != View.VISIBLE) {
                			if (activity.mediaPlayer.isPlaying()) {
                				activity.mediaPlayer.pause();
                				activity.btnPlay.setBackgroundResource(R.drawable.btn_play_selector);
                                activity.playImg.setBackgroundResource(R.drawable.btn_play_selector);
                            }
                			activity.startControlTimers(2);
                			activity.bufferingLayout.setVisibility(View.VISIBLE);
                        }
                    }
                } else {
                    // This branch runs when the buffer is full or well ahead of playback. For
                    // example, with duration 200000 and position 100000, playback is at 50; a
                    // buffered percent of 51 gives 1 * 200000 / 10 = 20000, which is above 5, so
                    // this branch runs.
                    if (activity.bufferingLayout.getVisibility() == View.VISIBLE) {
                    	activity.bufferingLayout.setVisibility(View.GONE);
                        if (!activity.mediaPlayer.isPlaying()) {
                        	activity.mediaPlayer.start();
                        	activity.btnPlay.setBackgroundResource(R.drawable.btn_pause_selector);
                            activity.playImg.setBackgroundResource(R.drawable.btn_pause_selector);
                        }
                        activity.cancelControlTimers();
                    }
                }
            }
            
            // Both bars have their max set to the duration, so this value is in the same units.
            // For example, duration 60000 and percent 25 give 15000.
            int secondaryProgress = activity.duration * percent / 100;
            activity.seekBar.setSecondaryProgress(secondaryProgress);
            activity.bottomSeekBar.setSecondaryProgress(secondaryProgress);
        }
    }
}
