package evtenia.net.mobile.chinaunicom.pdf.poqop.document.models;

import evtenia.net.mobile.chinaunicom.pdf.poqop.document.events.EventDispatcher;
import evtenia.net.mobile.chinaunicom.pdf.poqop.document.events.SafeEvent;
import evtenia.net.mobile.chinaunicom.pdf.poqop.document.events.ZoomListener;

/**
 * The zoom of the pages, 1 for the screen width and at most MAX_ZOOM. Each change is sent to the
 * ZoomListeners as it happens; commit() tells them the change is over, so they can redraw in
 * full.
 */
public class ZoomModel extends EventDispatcher {
	public static final float MAX_ZOOM = 4.0f;

	private float zoom = 1.0f;
	private boolean committed = true;

	public float getZoom() {
		return zoom;
	}

	public void setZoom(float zoom) {
		zoom = Math.max(1.0f, Math.min(MAX_ZOOM, zoom));
		if (zoom != this.zoom) {
			float oldZoom = this.zoom;
			this.zoom = zoom;
			committed = false;
			dispatch(new ZoomChangedEvent(zoom, oldZoom));
		}
	}

	public void commit() {
		if (!committed) {
			committed = true;
			dispatch(new ZoomListener.CommitZoomEvent());
		}
	}

	private static class ZoomChangedEvent extends SafeEvent<ZoomListener> {
		private final float newZoom;
		private final float oldZoom;

		ZoomChangedEvent(float newZoom, float oldZoom) {
			this.newZoom = newZoom;
			this.oldZoom = oldZoom;
		}

		@Override
		public void dispatchSafely(ZoomListener listener) {
			listener.zoomChanged(newZoom, oldZoom);
		}
	}
}
