/*
 * Handles a playback error on Mp3Service's shared static player. It shows an error toast, then
 * stops and releases the player. It then cancels the posted progress task and releases the
 * service.
 */
package evtenia.net.mobile.chinaunicom.service;

import android.media.MediaPlayer;

import evtenia.net.mobile.chinaunicom.R;
import evtenia.net.mobile.chinaunicom.utils.LogUtil;
import evtenia.net.mobile.chinaunicom.utils.ToastUtil;

class Mp3ErrorListener implements MediaPlayer.OnErrorListener {
    final Mp3Service service;

    Mp3ErrorListener(final Mp3Service service) {
        this.service = service;
    }

    @Override
    public boolean onError(final MediaPlayer mediaPlayer, final int n, final int n2) {
        LogUtil.logDebug("onError");
        ToastUtil.showResToast(R.string.mp3_play_error_hint);
        if (Mp3Service.mediaPlayer != null) {
            // stop() throws IllegalStateException when the player is in a state that cannot be
            // stopped, so the exception is caught and release() still runs.
            try {
                Mp3Service.mediaPlayer.stop();
            } catch (IllegalStateException e) {
                LogUtil.logDebug("onError stop failed");
            }
            Mp3Service.mediaPlayer.release();
            // Cleared so that code checking Mp3Service.mediaPlayer for null sees no released
            // player.
            Mp3Service.mediaPlayer = null;
        }
        this.service.handler.removeCallbacks(this.service.progressTask);
        this.service.releaseService();
        // Returning false tells MediaPlayer that this listener did not handle the error.
        return false;
    }
}
