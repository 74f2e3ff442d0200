package evtenia.net.mobile.chinaunicom.pdf.poqop.document.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

import evtenia.net.mobile.chinaunicom.pdf.poqop.document.models.ZoomModel;

/**
 * A strip that sets the zoom when dragged sideways: right zooms in, left zooms out, a strip's
 * width changing the zoom by 1. The zoom is committed when the finger lifts.
 */
public class ZoomRoll extends View {
	private final ZoomModel zoomModel;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private float lastX;

	public ZoomRoll(Context context, ZoomModel zoomModel) {
		super(context);
		this.zoomModel = zoomModel;
		paint.setTextAlign(Paint.Align.CENTER);
		paint.setTextSize(14 * getResources().getDisplayMetrics().scaledDensity);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int height = (int) (40 * getResources().getDisplayMetrics().density);
		setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), height);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		canvas.drawColor(0xcc333333);
		// ticks slide with the zoom, so dragging shows the roll turning
		paint.setColor(Color.GRAY);
		float step = getHeight() / 2f;
		float offset = (zoomModel.getZoom() * getWidth()) % step;
		for (float x = -offset; x < getWidth(); x += step) {
			canvas.drawLine(x, getHeight() / 4f, x, getHeight() * 3 / 4f, paint);
		}
		paint.setColor(Color.WHITE);
		canvas.drawText(Math.round(zoomModel.getZoom() * 100) + "%", getWidth() / 2f,
				getHeight() / 2f - (paint.ascent() + paint.descent()) / 2, paint);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			lastX = event.getX();
			return true;
		case MotionEvent.ACTION_MOVE:
			if (getWidth() > 0) {
				zoomModel.setZoom(zoomModel.getZoom() + (event.getX() - lastX) / getWidth());
			}
			lastX = event.getX();
			invalidate();
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			zoomModel.commit();
			invalidate();
			return true;
		}
		return super.onTouchEvent(event);
	}
}
