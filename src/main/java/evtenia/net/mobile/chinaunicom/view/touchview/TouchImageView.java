package evtenia.net.mobile.chinaunicom.view.touchview;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * 可双指缩放的图片，放大后可拖动；未放大时整张图适应视图居中显示
 */
public class TouchImageView extends ImageView {

	private static final float MAX_ZOOM = 4f;

	private final Matrix imageMatrix = new Matrix();
	private final float[] values = new float[9];
	private final ScaleGestureDetector scaleDetector;
	/** 适应视图时的缩放比例 */
	private float fitScale = 1f;
	private float lastX;
	private float lastY;

	public TouchImageView(Context context) {
		this(context, null);
	}

	public TouchImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setScaleType(ScaleType.MATRIX);
		scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
			@Override
			public boolean onScale(ScaleGestureDetector detector) {
				float scale = currentScale();
				float factor = detector.getScaleFactor();
				factor = Math.max(fitScale / scale, Math.min(factor, fitScale * MAX_ZOOM / scale));
				imageMatrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
				keepInView();
				return true;
			}
		});
	}

	/** 恢复为适应视图的大小 */
	public void reset() {
		Drawable drawable = getDrawable();
		if (drawable == null || getWidth() == 0 || getHeight() == 0
				|| drawable.getIntrinsicWidth() <= 0 || drawable.getIntrinsicHeight() <= 0) {
			return;
		}
		int w = drawable.getIntrinsicWidth();
		int h = drawable.getIntrinsicHeight();
		fitScale = Math.min((float) getWidth() / w, (float) getHeight() / h);
		imageMatrix.setScale(fitScale, fitScale);
		imageMatrix.postTranslate((getWidth() - w * fitScale) / 2, (getHeight() - h * fitScale) / 2);
		setImageMatrix(imageMatrix);
	}

	/** 是否已放大 */
	public boolean isZoomed() {
		return currentScale() > fitScale * 1.01f;
	}

	private float currentScale() {
		imageMatrix.getValues(values);
		return values[Matrix.MSCALE_X];
	}

	/** 图片小于视图时居中，大于视图时不露出边外的空白 */
	private void keepInView() {
		Drawable drawable = getDrawable();
		if (drawable == null) {
			return;
		}
		imageMatrix.getValues(values);
		float w = drawable.getIntrinsicWidth() * values[Matrix.MSCALE_X];
		float h = drawable.getIntrinsicHeight() * values[Matrix.MSCALE_Y];
		float x = values[Matrix.MTRANS_X];
		float y = values[Matrix.MTRANS_Y];
		float dx = w <= getWidth() ? (getWidth() - w) / 2 - x : Math.min(0, Math.max(getWidth() - w, x)) - x;
		float dy = h <= getHeight() ? (getHeight() - h) / 2 - y : Math.min(0, Math.max(getHeight() - h, y)) - y;
		imageMatrix.postTranslate(dx, dy);
		setImageMatrix(imageMatrix);
	}

	@Override
	public void setImageDrawable(Drawable drawable) {
		super.setImageDrawable(drawable);
		// 父类构造时也会调用，此时成员尚未初始化
		if (values != null) {
			reset();
		}
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		reset();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		scaleDetector.onTouchEvent(event);
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			lastX = event.getX();
			lastY = event.getY();
			break;
		case MotionEvent.ACTION_MOVE:
			if (!scaleDetector.isInProgress() && event.getPointerCount() == 1 && isZoomed()) {
				imageMatrix.postTranslate(event.getX() - lastX, event.getY() - lastY);
				keepInView();
			}
			lastX = event.getX();
			lastY = event.getY();
			break;
		case MotionEvent.ACTION_POINTER_UP:
			// 抬起一指后以剩下的手指继续拖动
			int remaining = event.getActionIndex() == 0 ? 1 : 0;
			lastX = event.getX(remaining);
			lastY = event.getY(remaining);
			break;
		}
		return true;
	}
}
