/*
 * Sets up the MP4 fragment once a chapter's media is prepared. It stores the duration, starts the
 * progress timer and resets the error, completion and counter flags that the other listeners read.
 * It restores the saved play time, then updates the loading and control views and starts playback.
 * The seek bar limits are set to the duration last.
 */
package evtenia.net.mobile.chinaunicom.activity.main.mediaplayer;

import android.media.MediaPlayer;
import android.util.Log;
import android.view.View;

import evtenia.net.mobile.chinaunicom.R;
import evtenia.net.mobile.chinaunicom.utils.LogUtil;

// 视频准备完成监听
class PreparedListener implements MediaPlayer.OnPreparedListener {
    final Mp4PlayerFragment activity;

    PreparedListener(Mp4PlayerFragment activity) {
        this.activity = activity;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        LogUtil.logDebug("onPrepared");
        // The duration, in milliseconds, is the scale used by both seek bars and by
        // BufferingListener's percent maths.
        activity.duration = mp.getDuration();
        activity.uiHandler.sendEmptyMessage(7);
        activity.startProgressTimer();
        
        // BufferingListener does nothing until this is true.
        activity.prepared = true;
        activity.adjustVideoSize(mp);

        activity.stopped = false;
        activity.hasError = false;
        // Mp4CompletionListener acts only when this is true.
        activity.killed = true;
        activity.proxyStarted = true;
        activity.showError = false;
        activity.resumeFromPause = false;
        Mp4PlayerFragment.isFinished = false;
        activity.htmlFlag = 0;
        // Resetting bufferingCount lets the previous and next buttons act again. Resetting
        // htmlFlag lets the next offline event save the position once more.
        activity.bufferingCount = 0;
        // A saved time above 0 resumes the chapter there. Mp4CompletionListener saves 0 so that
        // finished chapters start over.
        activity.position = activity.recordSyncService.getPlayTime(activity.courseId, activity.chapterId);
        if (activity.position > 0) {
            activity.mediaPlayer.seekTo(activity.position);
        }

        if (activity.refreshLayout.getVisibility() == View.VISIBLE) {
            activity.refreshLayout.setVisibility(View.GONE);
        }
        
        activity.titleTextView.setText(activity.chapterTitle);
        activity.loadingImage.setVisibility(View.VISIBLE);
        activity.loadingProgressBar.setVisibility(View.GONE);
        activity.bufferingText2.setVisibility(View.GONE);
        activity.btnPlay.setBackgroundResource(R.drawable.btn_pause_selector);
        activity.playImg.setBackgroundResource(R.drawable.btn_pause_selector);
        activity.scheduleHideControls();
        activity.mediaLayerLogo.setVisibility(View.GONE);
        activity.initPlayLayout.setVisibility(View.GONE);
        Log.i("Mp4Fragment", "装载完成");
        // Playback starts after the seek is requested and the views are set.
        activity.mediaPlayer.start();
        activity.cancelControlTimers();
        
        // Setting the max to the duration makes the bar progress and the secondary progress both
        // milliseconds.
        activity.seekBar.setMax(activity.duration);
        activity.bottomSeekBar.setMax(activity.duration);
    }
}
