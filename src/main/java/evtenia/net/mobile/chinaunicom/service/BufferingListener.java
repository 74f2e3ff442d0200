/*
 * Handles the player's buffering percentages. It broadcasts the buffered point as a time and, when
 * buffering barely leads playback, warns the user; with caching off, it also tears the player down
 * so a later reconnect can restart it. It shares Mp3Service's static player and the service's
 * reconnect and seek fields.
 */
package evtenia.net.mobile.chinaunicom.service;

import android.media.MediaPlayer;

import evtenia.net.mobile.chinaunicom.MlsApplication;
import evtenia.net.mobile.chinaunicom.R;
import evtenia.net.mobile.chinaunicom.utils.ToastUtil;

class BufferingListener implements MediaPlayer.OnBufferingUpdateListener {
	final Mp3Service service;

	BufferingListener(Mp3Service service) {
		this.service = service;
	}

	public void onBufferingUpdate(MediaPlayer player,
			int percent) {
		// Nothing happens while the service has progress disabled, as during a prepare started by
		// playFromUrl.
		if (!this.service.progressEnabled)
			return;
		// Playback position as a percentage of duration: 30000 ms of 120000 ms gives 25.0.
		float currentProgress = Float.parseFloat(""
				+ Mp3Service.mediaPlayer.getCurrentPosition())
				/ Mp3Service.mediaPlayer.getDuration() * 100.0F;
		// Buffered point in milliseconds: 28 percent of 120000 ms gives 33600.
		int p = Mp3Service.mediaPlayer.getDuration() * percent / 100;
		// With 28 buffered and 25 played the lead is 3, within the 5-point margin, so the stall
		// path runs; a full buffer of 100 never does.
		if ((percent != 100) && (percent - currentProgress <= 5.0F)) {
			ToastUtil.showResToast(R.string.mp3_is_buffering);
			if (!MlsApplication.cacheEnabled) {
				// This flag, together with the bufferPaused that stopBuffering sets when a cache
				// buffer exists, lets NetworkChangeReceiver re-prepare the track once a network
				// connects.
				this.service.needsReconnect = true;
				if (Mp3Service.mediaPlayer != null
						&& Mp3Service.mediaPlayer.isPlaying()) {
					// The position is saved before the player is released and nulled.
					this.service.seekPosition = Mp3Service.mediaPlayer
							.getCurrentPosition();
					Mp3Service.mediaPlayer.stop();
					Mp3Service.mediaPlayer.release();
					Mp3Service.mediaPlayer = null;
					this.service.stopBuffering();
					this.service.stopProgressUpdates();
				}
			}
		}
		// p was computed before any release, so the secondary position is still sent.
		this.service.broadcastSecondary(p);
	}
}
