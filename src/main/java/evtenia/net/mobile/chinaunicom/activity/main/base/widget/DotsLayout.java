/*
 * Horizontal row of indicator dots for a carousel, one ImageView per dot. setDotNumber stores the
 * count and rebuilds the row with the first dot shown as selected. setCurrentDotPosition then
 * moves the selected image from the previous index to the new one. currentPosition ties the two
 * together and is reset to 0 on every rebuild.
 */
package evtenia.net.mobile.chinaunicom.activity.main.base.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;

import evtenia.net.mobile.chinaunicom.R;

/**
 * 轮播指示器
 */
public class DotsLayout extends LinearLayout {


		// 最新显示的position设置
	private int currentPosition; // 主要为了当前选中的position的标志点变化
	private final Context context;

	private int dotCount = 0;

	/**
	 * One params object is shared by every dot: 13 by 13 px with a 5 px left margin, so a change
	 * to it applies to all dots.
	 */
	LayoutParams dotParams = new LinearLayout.LayoutParams(13, 13);

	public DotsLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		setOrientation(LinearLayout.HORIZONTAL);
		
		dotParams.setMargins(5, 0, 0, 0);
	}
	
	/**
	 * 销毁原有的数据，然后重新构建
	 */
	private void rebuildDots(){
		// Starts from scratch, so calling setDotNumber twice never stacks dots.
		removeAllViews();
		currentPosition = 0;
		ImageView currentSelectedDot = new ImageView(context);
		currentSelectedDot.setLayoutParams(dotParams);
		// Set after the first dot takes these params, but because they are shared it still reaches
		// every dot.
		dotParams.gravity =Gravity.CENTER_VERTICAL;
		currentSelectedDot.setImageResource(R.drawable.current_show_index_img);
		addView(currentSelectedDot);
		// The selected dot is always added, so a count of 0 or 1 yields a single dot.
		int restDotCount = dotCount - 1;
		for (int i = 0; i < restDotCount; i++) {
			ImageView imageView = new ImageView(context);
			imageView.setLayoutParams(dotParams);
			imageView.setImageResource(R.drawable.current_unshow_index_img);
			addView(imageView);
		}
	}

	public int getSelfWidth() {
		return getWidth();
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	/**
	 * 设置当前查看位置点
	 * @param position
	 */
	public void setCurrentDotPosition(int position) {
		// position and currentPosition must be valid child indexes, otherwise getChildAt gives
		// null and the image update fails.
		ImageView lastShowImageView = (ImageView) getChildAt(currentPosition);
		ImageView currentShowImageView = (ImageView) getChildAt(position);
		lastShowImageView.setImageResource(R.drawable.current_unshow_index_img);
		currentShowImageView.setImageResource(R.drawable.current_show_index_img);
		currentPosition = position;
	}
	
	/**
	 * 设置指示器数量
	 * @param dotNumber
	 */
	public void setDotNumber(int dotNumber){
		dotCount = dotNumber;
		rebuildDots();
	}
}
