/*
 * Gives each thread its own lazily created yyyy-MM-dd SimpleDateFormat, because that class keeps
 * mutable state and must not be shared between threads.
 */
package evtenia.net.mobile.chinaunicom.utils;

import java.text.SimpleDateFormat;

final class DateFormatHolder extends ThreadLocal {
	protected SimpleDateFormat createDateFormat() {
		return new SimpleDateFormat("yyyy-MM-dd");
	}

	@Override
	protected Object initialValue() {
		return this.createDateFormat();
	}
}
