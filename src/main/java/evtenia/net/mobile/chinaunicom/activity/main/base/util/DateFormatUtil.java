package evtenia.net.mobile.chinaunicom.activity.main.base.util;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 列表"最后更新"时间的格式化
 */
public class DateFormatUtil {

	public static String formatDate(Date date) {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(date);
	}
}
