package evtenia.net.mobile.chinaunicom.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * 页面容器（BaseActivity 只持有它的引用）
 */
public class ScrollLayout extends FrameLayout {

	public ScrollLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
