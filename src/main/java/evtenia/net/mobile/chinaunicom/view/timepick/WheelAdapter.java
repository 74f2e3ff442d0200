package evtenia.net.mobile.chinaunicom.view.timepick;

import android.content.Context;

/**
 * 滚轮的数字数据：从minValue到maxValue（含）逐一显示
 */
public class WheelAdapter {

	protected final Context context;
	private final int minValue;
	private final int maxValue;
	// 文字大小，单位sp
	private int textSize = 20;

	public WheelAdapter(Context context, int minValue, int maxValue) {
		this.context = context;
		this.minValue = minValue;
		this.maxValue = maxValue;
	}

	public int getItemsCount() {
		return maxValue - minValue + 1;
	}

	public Object getItem(int index) {
		return Integer.valueOf(minValue + index);
	}

	public CharSequence getItemText(int index) {
		return String.valueOf(minValue + index);
	}

	public int getTextSize() {
		return textSize;
	}

	public void setTextSize(int textSize) {
		this.textSize = textSize;
	}
}
