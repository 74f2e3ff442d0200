package evtenia.net.mobile.chinaunicom.view;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;

/**
 * 横向排列的列表布局，用于首页每个分组里的课程条
 */
public class HorizontalLayoutManager extends LinearLayoutManager {

	public HorizontalLayoutManager(Context context) {
		super(context, HORIZONTAL, false);
	}
}
