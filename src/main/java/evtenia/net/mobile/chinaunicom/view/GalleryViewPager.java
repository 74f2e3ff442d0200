package evtenia.net.mobile.chinaunicom.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;

import evtenia.net.mobile.chinaunicom.view.touchview.TouchImageView;

/**
 * 大图浏览：左右滑动翻页，图片放大时拖动图片而不翻页，单击关闭
 */
public class GalleryViewPager extends ViewPager {

	/** 当前页的图片，由适配器在换页时设置 */
	public TouchImageView currentImageView;
	private OnGalleryCloseListener closeListener;
	private final GestureDetector tapDetector;

	public interface OnGalleryCloseListener {
		public void onClose();
	}

	public GalleryViewPager(Context context) {
		this(context, null);
	}

	public GalleryViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
		tapDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onSingleTapConfirmed(MotionEvent e) {
				if (closeListener != null) {
					closeListener.onClose();
				}
				return true;
			}
		});
	}

	public void setOnTouchExitListener(OnGalleryCloseListener listener) {
		closeListener = listener;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		tapDetector.onTouchEvent(ev);
		return super.dispatchTouchEvent(ev);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// 放大后的图片自己处理拖动
		if (currentImageView != null && currentImageView.isZoomed()) {
			return false;
		}
		return super.onInterceptTouchEvent(ev);
	}
}
