package evtenia.net.mobile.chinaunicom.utils;

public class NumberUtils {
	private static final String DIGITS = "零一二三四五六七八九";
	private static final String[] UNITS = { "", "十", "百", "千" };

	/**
	 * 把0到9999的整数写成中文数字：1为"一"，10为"十"，15为"十五"，105为"一百零五"；超出范围的照常以阿拉伯数字返回
	 */
	public static String formatNumber(int number) {
		if (number < 0 || number > 9999) {
			return String.valueOf(number);
		}
		if (number == 0) {
			return "零";
		}
		String digits = String.valueOf(number);
		StringBuilder text = new StringBuilder();
		boolean pendingZero = false;
		for (int i = 0; i < digits.length(); i++) {
			int digit = digits.charAt(i) - '0';
			int unit = digits.length() - 1 - i;
			if (digit == 0) {
				pendingZero = text.length() > 0;
				continue;
			}
			if (pendingZero) {
				text.append('零');
				pendingZero = false;
			}
			// 十几只读"十几"，不读"一十几"
			if (!(digit == 1 && unit == 1 && text.length() == 0)) {
				text.append(DIGITS.charAt(digit));
			}
			text.append(UNITS[unit]);
		}
		return text.toString();
	}
}
