/*
 * Builds one carousel page: a full-width image, half the screen width tall, with a single-line
 * title bar laid over its bottom edge. The constructor reads the screen width once and sizes both
 * views from it. Callers then fill the page through setPageImageBitmap and setPageTitle, or reach
 * the views through the getters. Touches are refused here and left to the pager holding the page.
 */
package evtenia.net.mobile.chinaunicom.activity.main.base.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * 首页轮播图片加载新布局
 */
public class PagerImageWithTitleLayout extends RelativeLayout {

	private ImageView image;
	private TextView textView;

	RelativeLayout.LayoutParams titleParams = new RelativeLayout.LayoutParams(
			LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
	private final Context context;
	private final int imageHeight;
	private final int screenWidth;
	private final Gallery.LayoutParams imageParams;

	public PagerImageWithTitleLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		DisplayMetrics dm = getResources().getDisplayMetrics();
		screenWidth = dm.widthPixels;
		imageHeight = screenWidth / 2;

		// e.g. a 720 px wide screen gives a 720 by 360 px image.
		imageParams = new Gallery.LayoutParams(screenWidth, imageHeight);
		initViews();
	}

	/**
	 * 初始化图片和标题视图
	 */
	private void initViews() {
		image = new ImageView(context);
		image.setLayoutParams(imageParams);

		// Stretches any bitmap to exactly this box, ignoring its aspect ratio.
		image.setScaleType(ImageView.ScaleType.FIT_XY);

		// Pins the title to the bottom edge over the image.
		titleParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
		textView = new TextView(context);
		textView.setLayoutParams(titleParams);
		textView.setGravity(Gravity.CENTER_VERTICAL);
		textView.setBackgroundColor(Color.BLACK);
		textView.setSingleLine(true);
		textView.setEllipsize(TextUtils.TruncateAt.END);
		// Alpha 127 of 255 makes the black bar about half transparent, so the image shows through.
		textView.getBackground().setAlpha(127);
		// Right padding of a quarter screen width keeps the text clear of the right side; longer
		// titles end in an ellipsis.
		textView.setPadding(15, 0, screenWidth / 4, 0);
		textView.setTextSize(18);
		textView.setTextColor(Color.WHITE);
		// The image is added first so the title draws above it.
		addView(image);
		addView(textView);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		// Returning false tells the parent that nothing here handled the event, so no child sees
		// it and the enclosing pager keeps the gesture.
		return false;
	}


	public ImageView getImage() {
		return image;
	}

	public TextView getTextView() {
		return textView;
	}

	public void setPagerTitleWidth(int width) {

	}

	/**
	 * 设置图片
	 * @param bitmap
	 */
	public void setPageImageBitmap(Bitmap bitmap) {
		image.setImageBitmap(bitmap);
		
		System.gc();
	}
	
	public void setPageTitle(String title) {
		textView.setText(title);
	}

}
