/*
 * Handles Mp4PlayerFragment player errors by cancelling control timers, saving the position once
 * and showing the play error.
 */
package evtenia.net.mobile.chinaunicom.activity.main.mediaplayer;

import android.media.MediaPlayer;

// MediaPlayer的错误监听
class PlayerErrorListener implements android.media.MediaPlayer.OnErrorListener {
	final Mp4PlayerFragment activity;

	PlayerErrorListener(Mp4PlayerFragment mp4playerfragment) {
		this.activity = mp4playerfragment;
	}

	@Override
	public boolean onError(MediaPlayer mediaplayer, int i, int j) {
		activity.cancelControlTimers();
		activity.htmlFlag++;
		// htmlFlag is shared with message 4 of PlayerMessageHandler, so only the first error saves
		// a nonzero position.
		if (activity.htmlFlag == 1 && activity.position != 0) {
			long currentTime = System.currentTimeMillis();
			activity.recordSyncService.savePlayTimeAndUpdate(activity.courseId, activity.chapterId, activity.position, currentTime);
		}
		activity.showPlayError();
		return true;
	}

}
