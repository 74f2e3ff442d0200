/*
 * Keeps listeners in registration order and passes each dispatched event to every one of them
 * through dispatchOn; a listener added twice receives it twice, and removal drops one occurrence.
 */
package evtenia.net.mobile.chinaunicom.pdf.poqop.document.events;

import java.util.ArrayList;

public class EventDispatcher {
	private final ArrayList<Object> listeners = new ArrayList<Object>();

	public void addEventListener(Object listener) {
		listeners.add(listener);
	}

	@SuppressWarnings("unchecked")
	public void dispatch(Event event) {
		for (Object listener : listeners) {
			event.dispatchOn(listener);
		}
	}

	public void removeEventListener(Object listener) {
		listeners.remove(listener);
	}
}
