package evtenia.net.mobile.chinaunicom.view.lrcview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * 歌词视图：当前行居中高亮，上下拖动后松手即跳到居中的那一行
 */
public class LrcView extends View implements LrcViewContract {

	private List<LrcLine> lines = new ArrayList<LrcLine>();
	private int current = 0;
	private LrcLineListener listener;
	private final Paint normalPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint currentPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private float lineHeight;
	private float downY;
	private float offsetY;
	private boolean dragging;

	public LrcView(Context context) {
		this(context, null);
	}

	public LrcView(Context context, AttributeSet attrs) {
		super(context, attrs);
		float textSize = 16 * getResources().getDisplayMetrics().scaledDensity;
		normalPaint.setTextSize(textSize);
		normalPaint.setColor(Color.LTGRAY);
		normalPaint.setTextAlign(Paint.Align.CENTER);
		currentPaint.setTextSize(textSize);
		currentPaint.setColor(Color.YELLOW);
		currentPaint.setTextAlign(Paint.Align.CENTER);
		lineHeight = textSize * 2;
	}

	@Override
	public void setLrc(List<LrcLine> lines) {
		this.lines = lines == null ? new ArrayList<LrcLine>() : lines;
		current = 0;
		offsetY = 0;
		invalidate();
	}

	/** 高亮开始时间不晚于time的最后一行 */
	@Override
	public void seekLrcToTime(long time) {
		if (dragging || lines.isEmpty()) {
			return;
		}
		int index = 0;
		for (int i = 0; i < lines.size(); i++) {
			if (lines.get(i).time <= time) {
				index = i;
			} else {
				break;
			}
		}
		if (index != current) {
			current = index;
			invalidate();
		}
	}

	@Override
	public void setListener(LrcLineListener listener) {
		this.listener = listener;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float centerX = getWidth() / 2f;
		float centerY = getHeight() / 2f + offsetY;
		for (int i = 0; i < lines.size(); i++) {
			float y = centerY + (i - current) * lineHeight;
			if (y < -lineHeight || y > getHeight() + lineHeight) {
				continue;
			}
			canvas.drawText(lines.get(i).content, centerX, y, i == selectedIndex() ? currentPaint
					: normalPaint);
		}
	}

	/** 拖动时居中的行，否则为当前行 */
	private int selectedIndex() {
		int index = current - Math.round(offsetY / lineHeight);
		return Math.max(0, Math.min(lines.size() - 1, index));
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (lines.isEmpty()) {
			return super.onTouchEvent(event);
		}
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downY = event.getY();
			dragging = true;
			return true;
		case MotionEvent.ACTION_MOVE:
			offsetY = event.getY() - downY;
			invalidate();
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			int selected = selectedIndex();
			boolean moved = Math.abs(offsetY) >= lineHeight / 2;
			dragging = false;
			offsetY = 0;
			if (moved) {
				current = selected;
				if (listener != null && event.getAction() == MotionEvent.ACTION_UP) {
					listener.onLineSelected(selected, lines.get(selected));
				}
			}
			invalidate();
			return true;
		}
		return super.onTouchEvent(event);
	}
}
