/*
 * Formats a millisecond duration as two-digit minutes and seconds. Minutes are not capped, so
 * 3725000 gives "62:05".
 */
package evtenia.net.mobile.chinaunicom.utils.media;

import java.text.DecimalFormat;

public class TimeFormatter {

	public static String formatDuration(long duration) {
		// 定义返回对象格式为"00:00"
		DecimalFormat decimalformat = new DecimalFormat("00");

		long minute = duration / 1000 / 60;
		long second = duration / 1000 % 60;

		String str = decimalformat.format(minute) + ":"
				+ decimalformat.format(second);
		return str;
	}

}
