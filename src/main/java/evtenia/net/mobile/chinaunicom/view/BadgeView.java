package evtenia.net.mobile.chinaunicom.view;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * 角标：显示在目标View右上角的数字
 */
public class BadgeView extends TextView {

	private int horizontalMargin;
	private int verticalMargin;

	/**
	 * The target is moved into a new FrameLayout that takes its place and its layout params in
	 * the parent, fills it, and the badge is laid over it, hidden until show().
	 */
	public BadgeView(Context context, View target) {
		super(context);
		setVisibility(View.GONE);
		ViewGroup parent = (ViewGroup) target.getParent();
		FrameLayout container = new FrameLayout(context);
		if (parent != null) {
			int index = parent.indexOfChild(target);
			ViewGroup.LayoutParams params = target.getLayoutParams();
			parent.removeView(target);
			parent.addView(container, index, params);
		}
		container.addView(target, new FrameLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		container.addView(this);
		applyMargin();
	}

	public void setBadgeMargin(int horizontal, int vertical) {
		horizontalMargin = horizontal;
		verticalMargin = vertical;
		applyMargin();
	}

	private void applyMargin() {
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
				Gravity.TOP | Gravity.RIGHT);
		params.setMargins(0, verticalMargin, horizontalMargin, 0);
		setLayoutParams(params);
	}

	public void show() {
		setVisibility(View.VISIBLE);
	}

	public void hide() {
		setVisibility(View.GONE);
	}
}
