/*
 * Keeps Mp4PlayerFragment's player tied to its video surface. A changed surface is reattached to
 * an existing player. A new surface restarts playback only when resuming from pause and no error
 * is shown. Destruction is recorded in surfaceDestroyed.
 */
package evtenia.net.mobile.chinaunicom.activity.main.mediaplayer;

import android.util.Log;
import android.view.SurfaceHolder;

// 实现SurfaceHolder.Callback接口监听屏幕改变后的逻辑
class Mp4SurfaceCallback implements SurfaceHolder.Callback {
	final Mp4PlayerFragment activity;

	Mp4SurfaceCallback(Mp4PlayerFragment mp4playerfragment) {
		this.activity = mp4playerfragment;
	}

	@Override
	public void surfaceChanged(SurfaceHolder surfaceholder, int i, int j, int k) {
		Log.i("Mp4Fragment", "SurfaceHolder 大小被改变");
		if (activity.mediaPlayer != null) {
			activity.mediaPlayer.setDisplay(surfaceholder);
		}
	}

	@Override
	public void surfaceCreated(SurfaceHolder surfaceholder) {
		if (!activity.showError) {
			activity.surfaceDestroyed = false;
			if (activity.resumeFromPause) {
				activity.startPlayback();
			}
		}
	}

	// surface被销毁时记录状态
	@Override
	public void surfaceDestroyed(SurfaceHolder surfaceholder) {
		activity.surfaceDestroyed = true;
	}

}
