/*
 * Delivers a toggle request by calling toggleZoomControls on the listener it is dispatched to.
 */
package evtenia.net.mobile.chinaunicom.pdf.poqop.document.events;

public class BringUpZoomControlsEvent extends
		SafeEvent<BringUpZoomControlsListener> {
	public void dispatchSafely(BringUpZoomControlsListener listener) {
		listener.toggleZoomControls();
	}
}
