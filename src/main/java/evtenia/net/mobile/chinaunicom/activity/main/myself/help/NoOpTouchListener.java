/*
 * Touch listener on the guide pager that consumes nothing, so the pager still handles every touch
 * itself.
 */
package evtenia.net.mobile.chinaunicom.activity.main.myself.help;

import android.view.MotionEvent;
import android.view.View;

class NoOpTouchListener implements View.OnTouchListener {
	// 此类的触屏事件不做任何操作
	final LoginHelpActivity activity;

	NoOpTouchListener(LoginHelpActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// false marks the event as not consumed, so the pager's own touch handling runs.
		return false;
	}
}
