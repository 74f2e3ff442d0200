/*
 * Event that delivers itself to a listener passed in as a plain Object.
 */
package evtenia.net.mobile.chinaunicom.pdf.poqop.document.events;

public interface Event<T> {
	void dispatchOn(Object listener);
}
