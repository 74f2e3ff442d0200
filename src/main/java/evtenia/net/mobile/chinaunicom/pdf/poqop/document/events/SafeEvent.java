package evtenia.net.mobile.chinaunicom.pdf.poqop.document.events;

import java.lang.reflect.Method;

/**
 * An event that reaches only the listeners of its type T, the parameter type of the subclass's
 * dispatchSafely; a dispatcher's other listeners are passed over.
 */
public abstract class SafeEvent<T> implements Event<T> {
	private final Class<?> listenerType;

	protected SafeEvent() {
		Class<?> type = Object.class;
		for (Method method : getClass().getMethods()) {
			if (method.getName().equals("dispatchSafely") && method.getParameterTypes().length == 1
					&& !method.isBridge()) {
				type = method.getParameterTypes()[0];
			}
		}
		listenerType = type;
	}

	@SuppressWarnings("unchecked")
	public final void dispatchOn(Object listener) {
		if (listenerType.isInstance(listener)) {
			dispatchSafely((T) listener);
		}
	}

	public abstract void dispatchSafely(T listener);
}
