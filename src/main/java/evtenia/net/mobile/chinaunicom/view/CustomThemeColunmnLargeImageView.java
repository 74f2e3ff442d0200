package evtenia.net.mobile.chinaunicom.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 专题栏目大图：高度没有给定时按图片的宽高比随宽度变化
 */
public class CustomThemeColunmnLargeImageView extends ImageView {

	public CustomThemeColunmnLargeImageView(Context context) {
		super(context);
	}

	public CustomThemeColunmnLargeImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CustomThemeColunmnLargeImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		Drawable drawable = getDrawable();
		if (drawable == null || drawable.getIntrinsicWidth() <= 0
				|| MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY
				|| MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED) {
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
			return;
		}
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int height = width * drawable.getIntrinsicHeight() / drawable.getIntrinsicWidth();
		if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.AT_MOST) {
			height = Math.min(height, MeasureSpec.getSize(heightMeasureSpec));
		}
		setMeasuredDimension(width, height);
	}
}
