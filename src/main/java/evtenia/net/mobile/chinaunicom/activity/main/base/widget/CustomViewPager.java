/*
 * Wraps a ViewPager so that its touch handling both reports taps and shares horizontal drags with
 * scrolling parents. dispatchTouchEvent records where the finger went down and treats the gesture
 * as a tap until it travels more than 5 px. On release it passes the current item to the
 * registered PageSelectListener. During moves it asks the parent not to intercept, unless the drag
 * pushes past the first or last page, so edge swipes reach the parent. onMeasure pins the pager to
 * the full screen width and half that height.
 */
package evtenia.net.mobile.chinaunicom.activity.main.base.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

import evtenia.net.mobile.chinaunicom.activity.main.base.adapter.PageSelectListener;
import evtenia.net.mobile.chinaunicom.utils.LogUtil;

/**
 * 用于处理左右滑动事件、监听和 xlistView的上下滑动事件冲突
 */
public class CustomViewPager extends ViewPager {

	/**
	 * X of the last ACTION_DOWN; every later move is compared against it.
	 */
	private float downX;

	private PageSelectListener dataViewClickListener;
	/**
	 * True from ACTION_DOWN until a move exceeds 5 px or the release is handled.
	 */
	private boolean clickPending = false;
	private int screenWidth = getResources().getDisplayMetrics().widthPixels;
	/**
	 * Half the screen width, e.g. 1080 px wide gives 540 px high.
	 */
	private int viewHeight = screenWidth / 2;

	public CustomViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);

	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		float newX = ev.getX();
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downX = newX;
			clickPending = true;
			break;
		// This case has no break, so a release also runs the ACTION_CANCEL branch and gives
		// interception back to the parent.
		case MotionEvent.ACTION_UP:
			if (clickPending) {
				if (dataViewClickListener != null) {

					dataViewClickListener.onPageSelected(getCurrentItem());
				}
				LogUtil.logInfo("读取数据");
				clickPending = false;
			}
		case MotionEvent.ACTION_CANCEL:
			requestDisallowInterceptTouchEvent(false);
			break;
		case MotionEvent.ACTION_MOVE:
			// Tap threshold: down at 100 and now at 94 gives 6, which cancels the tap.
			if (Math.abs(downX - newX) > 5) {
				clickPending = false;
			}
			// The finger moved left by more than 8 px. The parent is kept out unless the current
			// item is the last page of the adapter.
			if (downX - newX > 8) {
				int position = getCurrentItem();
				int pageCount = getAdapter() != null ? getAdapter().getCount() : getChildCount();
				requestDisallowInterceptTouchEvent((position != (pageCount - 1)));
			} else if (Math.abs(downX - newX) > 8) {
				int position = getCurrentItem();
				requestDisallowInterceptTouchEvent((position != 0));
			} else {
				requestDisallowInterceptTouchEvent(true);
			}
			break;
		default:
			break;
		}
		return super.dispatchTouchEvent(ev);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// Overrides whatever size the parent spec allowed; children are then measured with the
		// original specs.
		setMeasuredDimension(screenWidth, viewHeight);

		measureChildren(widthMeasureSpec, heightMeasureSpec);
	}

	@Override
	public void setOffscreenPageLimit(int limit) {
		super.setOffscreenPageLimit(limit);
	}

	/**
	 * Passing null turns off tap reporting; a release still resets the tap flag.
	 */
	public void setOnDataViewClickListenner(PageSelectListener clickListener) {
		dataViewClickListener = clickListener;
	}

}
