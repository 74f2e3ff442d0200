/*
 * Runs once the shared player has finished preparing. It enables progress tracking, stores and
 * broadcasts the track duration, and seeks to the saved position or to the start. It then creates
 * and starts the progress task, and only after that starts playback.
 */
package evtenia.net.mobile.chinaunicom.service;

import android.media.MediaPlayer;

import evtenia.net.mobile.chinaunicom.utils.LogUtil;

class Mp3PreparedListener implements MediaPlayer.OnPreparedListener {
    final Mp3Service service;

    Mp3PreparedListener(final Mp3Service service) {
        this.service = service;
    }

    @Override
    public void onPrepared(final MediaPlayer mediaPlayer) {
        LogUtil.logDebug("onPrepared");
        this.service.progressEnabled = true;
        // Here progressPosition holds the duration in milliseconds, as returned by getDuration.
        this.service.progressPosition = mediaPlayer.getDuration();
        this.service.broadcastDuration(this.service.progressPosition);
        // A positive seekPosition resumes where playback left off; zero or a negative value starts
        // from 0.
        if (this.service.seekPosition > 0) {
            Mp3Service.mediaPlayer.seekTo(this.service.seekPosition);
        } else {
            Mp3Service.mediaPlayer.seekTo(0);
        }
        // A fresh ProgressUpdater is stored in progressTask before updates start, and
        // Mp3ErrorListener later removes this same runnable from the handler.
        this.service.progressTask = this.service.new ProgressUpdater();
        this.service.startProgressUpdates();
        LogUtil.logDebug("装载完成");
        // Playback starts last, after the seek and the progress updates are in place.
        Mp3Service.mediaPlayer.start();
    }
}
