package evtenia.net.mobile.chinaunicom.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;
import android.widget.LinearLayout;

import evtenia.net.mobile.chinaunicom.R;

/**
 * 星级评分条：五颗星，点亮的个数为四舍五入后的分值；可点击时按触点位置设定分值
 */
public class CustomRatingBar extends LinearLayout {

	private static final int STAR_COUNT = 5;
	private boolean mClickable = true;

	public CustomRatingBar(Context context) {
		this(context, null);
	}

	public CustomRatingBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(HORIZONTAL);
		for (int i = 0; i < STAR_COUNT; i++) {
			addView(new ImageView(context), new LayoutParams(LayoutParams.WRAP_CONTENT,
					LayoutParams.WRAP_CONTENT));
		}
		setStar(0);
	}

	public void setmClickable(boolean clickable) {
		this.mClickable = clickable;
	}

	public void setStar(float star) {
		int lit = Math.round(Math.max(0, Math.min(STAR_COUNT, star)));
		for (int i = 0; i < STAR_COUNT; i++) {
			((ImageView) getChildAt(i)).setImageResource(i < lit ? R.drawable.evaluate_star_active
					: R.drawable.evaluate_star_normal);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!mClickable || getWidth() == 0) {
			return super.onTouchEvent(event);
		}
		// 触点落在第几颗星上就是几分
		setStar((int) (event.getX() * STAR_COUNT / getWidth()) + 1);
		return true;
	}
}
