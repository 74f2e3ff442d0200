/*
 * Contract for touch-driven zoom: onTouchEvent reports whether a MotionEvent was consumed,
 * alongside a flag for resetting the last point after a zoom.
 */
package evtenia.net.mobile.chinaunicom.pdf.poqop.document.multitouch;

import android.view.MotionEvent;

public interface MultiTouchZoom {
	public abstract boolean isResetLastPointAfterZoom();

	public abstract boolean onTouchEvent(MotionEvent motionEvent);

	public abstract void setResetLastPointAfterZoom(
			boolean resetLastPointAfterZoom);
}
