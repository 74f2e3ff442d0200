/*
 * Gives each thread its own lazily created yyyy-MM-dd HH:mm:ss SimpleDateFormat, because that
 * class keeps mutable state and must not be shared between threads.
 */
package evtenia.net.mobile.chinaunicom.utils;

import java.text.SimpleDateFormat;

final class DateTimeFormatHolder extends ThreadLocal {
	protected SimpleDateFormat createDateTimeFormat() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	}

	@Override
	protected Object initialValue() {
		return this.createDateTimeFormat();
	}
}
