package evtenia.net.mobile.chinaunicom.activity.main;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TabHost;

/**
 * 主界面各标签页的容器（布局中的android:id/tabhost），由底部按钮切换
 */
public class CustomTabHost extends TabHost {

	public CustomTabHost(Context context) {
		super(context);
	}

	public CustomTabHost(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
