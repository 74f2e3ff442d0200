/*
 * Horizontal strip of equal-width slots, each holding a centred coloured line, with only the
 * selected slot visible. The constructor reads height, offset, colour and slot count from XML
 * attributes. setUnderLine must then run to build the slots before setUnderLinePosition can hide
 * the old slot and show the new one. currentPosition links those two calls and is reset to 0 on
 * every rebuild.
 */
package evtenia.net.mobile.chinaunicom.activity.main.base.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import evtenia.net.mobile.chinaunicom.R;

/**
 * 下划线视图.
 */
public class UnderLineLayout extends LinearLayout {

	// 最新显示的position设置
	private int currentPosition; // 主要为了当前选中的position的标志点变化

	// 下划线高度
	private int lineHeight;
	private int lineOffset;
	private int lineColor;
	private int lineCount;

	/**
	 * Null until setUnderLine runs, and shared by every line image.
	 */
	private RelativeLayout.LayoutParams lineParams;
	LayoutParams underLineContainerParams = new LinearLayout.LayoutParams(0, 5,
			1);
	/**
	 * Width 0 with weight 1 splits the row evenly, e.g. 4 slots on a 1080 px strip get 270 px
	 * each.
	 */
	LayoutParams containerParams = new LinearLayout.LayoutParams(0,
			LayoutParams.MATCH_PARENT, 1);
	private Context context;

	public UnderLineLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;

		TypedArray a = context.obtainStyledAttributes(attrs,
				R.styleable.UnderLineLayout);

		// Attributes are read by index within the styleable: 0 offset, 1 height, 2 colour, 3
		// count.
		lineHeight = (int) a.getDimension(1,
				0);
		lineOffset = (int) a.getDimension(0, 0);

		lineColor = a.getColor(2,
				R.color.transparent);
		lineCount = a.getInteger(3, 0);
		a.recycle();
		setSaveEnabled(true);
	}

	@SuppressLint("ResourceAsColor")
	private ImageView getUnderLineImageView() {
		ImageView underImageView = new ImageView(context);
		underImageView.setBackgroundColor(lineColor);
		underImageView.setLayoutParams(lineParams);
		underImageView.setScaleType(ImageView.ScaleType.FIT_XY);
		return underImageView;
	}

	private RelativeLayout getUnderLineLayout() {
		RelativeLayout relativeLayout = new RelativeLayout(context);
		relativeLayout.setLayoutParams(containerParams);
		relativeLayout.addView(getUnderLineImageView());
		return relativeLayout;
	}

	public void setUnderLine(int underLineWidth) {
		// Rebuilds all slots, so it can be called again with a new width.
		removeAllViews();
		currentPosition = 0;
		lineParams = new RelativeLayout.LayoutParams(underLineWidth,
				lineHeight);

		// Centres the line inside its slot.
		lineParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
		// The first slot is the one shown at start; it is always added, so a count of 0 still
		// gives one slot.
		addView(getUnderLineLayout());
		for (int i = 1; i < lineCount; i++) {
			RelativeLayout but = getUnderLineLayout();
			// INVISIBLE rather than GONE keeps each slot's share of the width, so the visible line
			// stays aligned in its slot.
			but.setVisibility(View.INVISIBLE);
			addView(but);
		}
	}

	public void setUnderLinePosition(int position) {
		// Both positions must be valid child indexes, otherwise the cast gets null.
		RelativeLayout currentNavButton = (RelativeLayout) getChildAt(currentPosition);
		currentNavButton.setVisibility(View.INVISIBLE);
		RelativeLayout navButton = (RelativeLayout) getChildAt(position);

		navButton.setVisibility(View.VISIBLE);

		currentPosition = position;
	}

}
