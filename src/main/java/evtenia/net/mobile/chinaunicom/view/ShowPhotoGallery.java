package evtenia.net.mobile.chinaunicom.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.Gallery;

/**
 * 轮播图：一次滑动只移动一张
 */
public class ShowPhotoGallery extends Gallery {

	public ShowPhotoGallery(Context context) {
		super(context);
	}

	public ShowPhotoGallery(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ShowPhotoGallery(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		int keyCode = velocityX > 0 ? KeyEvent.KEYCODE_DPAD_LEFT : KeyEvent.KEYCODE_DPAD_RIGHT;
		onKeyDown(keyCode, null);
		return true;
	}
}
