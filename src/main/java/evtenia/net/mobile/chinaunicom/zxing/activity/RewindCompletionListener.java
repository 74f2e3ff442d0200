/*
 * Rewinds the beep player when playback ends, so the next start() plays the beep again.
 */
package evtenia.net.mobile.chinaunicom.zxing.activity;

import android.media.MediaPlayer;

class RewindCompletionListener implements MediaPlayer.OnCompletionListener {
	final CaptureActivity activity;

	RewindCompletionListener(CaptureActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCompletion(MediaPlayer mediaPlayer) {
		mediaPlayer.seekTo(0);
	}

}
