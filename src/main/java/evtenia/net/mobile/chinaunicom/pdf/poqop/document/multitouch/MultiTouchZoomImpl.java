/*
 * Holds a ZoomModel and a reset-last-point flag for the MultiTouchZoom contract; the flag is only
 * stored and read back, and whether a touch is consumed depends on the recorded zoom distance.
 */
package evtenia.net.mobile.chinaunicom.pdf.poqop.document.multitouch;

import android.view.MotionEvent;

import evtenia.net.mobile.chinaunicom.pdf.poqop.document.models.ZoomModel;

public class MultiTouchZoomImpl implements MultiTouchZoom {
	private float lastZoomDistance;
	private boolean resetLastPointAfterZoom;
	private final ZoomModel zoomModel;

	public MultiTouchZoomImpl(ZoomModel zoomModel) {
		this.zoomModel = zoomModel;
	}

	public boolean isResetLastPointAfterZoom() {
		return resetLastPointAfterZoom;
	}

	public boolean onTouchEvent(MotionEvent event) {
		// A move is consumed only while a nonzero zoom distance is recorded.
		return event.getAction() == MotionEvent.ACTION_MOVE && lastZoomDistance != 0;
	}

	public void setResetLastPointAfterZoom(boolean resetLastPointAfterZoom) {
		this.resetLastPointAfterZoom = resetLastPointAfterZoom;
	}
}
