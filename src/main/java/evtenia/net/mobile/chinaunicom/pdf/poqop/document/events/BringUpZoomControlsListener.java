/*
 * Callback that PageViewZoomControls implements to show or hide its zoom bar.
 */
package evtenia.net.mobile.chinaunicom.pdf.poqop.document.events;

public interface BringUpZoomControlsListener {
	void toggleZoomControls();
}
