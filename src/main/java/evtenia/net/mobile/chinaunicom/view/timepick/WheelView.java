package evtenia.net.mobile.chinaunicom.view.timepick;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * 滚轮选择控件：上下拖动选择，松手后停在最近的一项，选中项居中显示
 */
public class WheelView extends View {

	// 可见的行数，选中项在中间
	private static final int VISIBLE_ITEMS = 5;

	private WheelAdapter adapter;
	private int currentItem;
	private final List<WheelListener> listeners = new ArrayList<WheelListener>();

	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	// 拖动或滚动中的偏移，单位像素，向上为正
	private float offset;
	private float lastY;
	private ValueAnimator animator;

	public WheelView(Context context) {
		super(context);
	}

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public WheelView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setAdapter(WheelAdapter adapter) {
		this.adapter = adapter;
		// 新数据项变少时选中项停在最后一项
		if (currentItem >= adapter.getItemsCount()) {
			currentItem = Math.max(0, adapter.getItemsCount() - 1);
		}
		offset = 0;
		requestLayout();
		invalidate();
	}

	public void addWheelListener(WheelListener listener) {
		listeners.add(listener);
	}

	public int getCurrentItem() {
		return currentItem;
	}

	public void setCurrentItem(int index) {
		if (adapter == null || adapter.getItemsCount() == 0) {
			return;
		}
		// 直接设置的选中项取代还在进行的滚动
		if (animator != null) {
			ValueAnimator running = animator;
			animator = null;
			running.cancel();
		}
		index = Math.max(0, Math.min(index, adapter.getItemsCount() - 1));
		offset = 0;
		if (index != currentItem) {
			int old = currentItem;
			currentItem = index;
			for (WheelListener listener : listeners) {
				listener.onWheelChanged(this, old, index);
			}
		}
		invalidate();
	}

	/**
	 * 滚动到指定项，animated为false时直接跳过去
	 */
	public void scrollToItem(int index, boolean animated) {
		if (animator != null) {
			animator.cancel();
		}
		if (!animated || adapter == null || adapter.getItemsCount() == 0) {
			setCurrentItem(index);
			return;
		}
		final int target = Math.max(0, Math.min(index, adapter.getItemsCount() - 1));
		animator = ValueAnimator.ofFloat(offset, (target - currentItem) * itemHeight());
		animator.setDuration(200);
		animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				offset = (Float) animation.getAnimatedValue();
				invalidate();
				if (animation.getAnimatedFraction() >= 1f) {
					animator = null;
					setCurrentItem(target);
				}
			}
		});
		animator.start();
	}

	private float itemHeight() {
		int size = adapter != null ? adapter.getTextSize() : 20;
		return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, size, getResources().getDisplayMetrics()) * 2;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int height = (int) (itemHeight() * VISIBLE_ITEMS);
		setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
				resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (adapter == null) {
			return;
		}
		float itemHeight = itemHeight();
		float centerY = getHeight() / 2f;
		paint.setTextAlign(Paint.Align.CENTER);
		paint.setTextSize(itemHeight / 2);
		// 选中行上下的分隔线
		paint.setColor(Color.LTGRAY);
		canvas.drawLine(0, centerY - itemHeight / 2, getWidth(), centerY - itemHeight / 2, paint);
		canvas.drawLine(0, centerY + itemHeight / 2, getWidth(), centerY + itemHeight / 2, paint);
		for (int i = -VISIBLE_ITEMS / 2 - 1; i <= VISIBLE_ITEMS / 2 + 1; i++) {
			int index = currentItem + i;
			if (index < 0 || index >= adapter.getItemsCount()) {
				continue;
			}
			float y = centerY + i * itemHeight - offset;
			paint.setColor(Math.abs(y - centerY) < itemHeight / 2 ? Color.BLACK : Color.GRAY);
			canvas.drawText(adapter.getItemText(index).toString(), getWidth() / 2f,
					y - (paint.descent() + paint.ascent()) / 2, paint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (adapter == null || !isEnabled()) {
			return false;
		}
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			if (animator != null) {
				animator.cancel();
			}
			lastY = event.getY();
			getParent().requestDisallowInterceptTouchEvent(true);
			return true;
		case MotionEvent.ACTION_MOVE:
			offset += lastY - event.getY();
			lastY = event.getY();
			// 不能拖出第一项和最后一项
			float itemHeight = itemHeight();
			offset = Math.max(-currentItem * itemHeight,
					Math.min(offset, (adapter.getItemsCount() - 1 - currentItem) * itemHeight));
			invalidate();
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			scrollToItem(currentItem + Math.round(offset / itemHeight()), true);
			return true;
		}
		return super.onTouchEvent(event);
	}
}
