/*
 * Receives zoom changes as new and old values plus a commit signal; CommitZoomEvent delivers the
 * commit by calling commitZoom.
 */
package evtenia.net.mobile.chinaunicom.pdf.poqop.document.events;

public interface ZoomListener {
	public void zoomChanged(float newZoom, float oldZoom);

	public void commitZoom();

	public static class CommitZoomEvent extends SafeEvent<ZoomListener> {
		@Override
		public void dispatchSafely(ZoomListener listener) {
			listener.commitZoom();
		}
	}
}
