/*
 * Static date helpers that parse and format yyyy-MM-dd HH:mm:ss text and render an
 * epoch-millisecond time as a short relative label in Chinese. Each method builds its own
 * SimpleDateFormat, and parse failures return null instead of throwing.
 */
package evtenia.net.mobile.chinaunicom.utils;

import java.sql.Timestamp;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public final class DateUtils {

    public static String twoDigit(int n) {
        return (n >= 10) ? ("" + n) : ("0" + n);
    }

    /**
     * Differences are whole seconds between now and the given time. For example, 90 s gives "1分前",
     * 2 days 3 hours (183600 s) gives "2天前", and more than seven days gives a month-day date. A
     * difference of one second or less, including a future time, gives "1秒前"; the result is null
     * only if the round-trip parse fails.
     */
    public static String formatRelativeTime(long timeMS) {
        
		String resultStr = null;
        // Formatting and reparsing drops the milliseconds before the comparison.
        Date date = parseDateTime(formatTimestamp(timeMS ));

		if (date != null) {

			Calendar cal = Calendar.getInstance();
			// 以秒为单位比较
			long targetTime = date.getTime() / 1000;
			long nowTime = cal.getTimeInMillis() / 1000;

			// 超出一周使用具体日期，如：04月05日，注意月份补为两位
			if (nowTime - targetTime > 7 * 24 * 3600) {
				// Formats from the original timeMS and not from the reparsed date.
				SimpleDateFormat df = new SimpleDateFormat("MM月dd日");
				cal.setTimeInMillis(timeMS);
				resultStr = df.format(cal.getTime());
			} else {
				if (nowTime - targetTime > 24 * 3600) {
					resultStr = (nowTime - targetTime) / (24 * 3600) + "天前";
				} else if (nowTime - targetTime > 3600) {
					resultStr = (nowTime - targetTime) / 3600 + "小时前";
				} else if (nowTime - targetTime > 60) {
					resultStr = (nowTime - targetTime) / 60 + "分前";
				} else if (nowTime - targetTime > 1) {
					resultStr = nowTime - targetTime + "秒前";
				} else {
					resultStr = "1秒前";
				}
			}
		}

		return resultStr;
	}
    
	/**
	 * Returns null for null input and for text that does not parse; the exception is only printed.
	 */
	public static Date parseDateTime(String dateTimeStr) {
		SimpleDateFormat format = null;
		Date date = null;
		if (dateTimeStr != null) {
			format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			try {
				date = format.parse(dateTimeStr);
			} catch (ParseException e) {
				e.printStackTrace();
			}
		}

		return date;
	}

    /**
     * A null or empty format falls back to yyyy-MM-dd HH:mm:ss; a null or empty date string
     * returns null without parsing.
     */
    public static Date parseDate(String dateStr, String dateFormat) {
        Date date = null;

        if (dateStr != null && dateStr.length() != 0) {
            if (dateFormat == null || dateFormat.length() == 0) {
                dateFormat = "yyyy-MM-dd HH:mm:ss";
            }
            try {
                SimpleDateFormat format = new SimpleDateFormat(dateFormat);
                date = format.parse(dateStr);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return date;
    }

    /**
     * Uses the device's default time zone, as do the parse methods, so the two agree on the same
     * device.
     */
    public static String formatTimestamp(long timestamp) {

        Timestamp ts = new Timestamp(timestamp);
        SimpleDateFormat fdf = new SimpleDateFormat(
                "yyyy-MM-dd HH:mm:ss");
        return fdf.format(ts);
    }
}
