/*
 * Forwards the end-of-playback callback from Mp3Service's player to that service, which reports it
 * through broadcastComplete.
 */
package evtenia.net.mobile.chinaunicom.service;

import android.media.MediaPlayer;

class Mp3CompletionListener implements MediaPlayer.OnCompletionListener {
    final Mp3Service service;

    Mp3CompletionListener(final Mp3Service service) {
        this.service = service;
    }

    @Override
    public void onCompletion(final MediaPlayer mediaPlayer) {
        this.service.broadcastComplete();
    }
}
