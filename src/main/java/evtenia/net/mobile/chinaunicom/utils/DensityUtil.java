package evtenia.net.mobile.chinaunicom.utils;

import android.content.Context;

/**
 * dp与像素的换算
 */
public class DensityUtil {

	public static int dpToPx(Context context, float dp) {
		return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
	}
}
