/*
 * ViewPager listener that drives a four-dot page indicator. On each page selection it swaps
 * drawables so the dot for the selected position shows page_focused and the other dots
 * page_unfocused. Only positions 0 to 3 are handled, and any other position leaves the dots
 * unchanged. The scroll callbacks do nothing.
 */
package evtenia.net.mobile.chinaunicom.activity.main.myself.discuss.image;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.widget.ImageView;

import evtenia.net.mobile.chinaunicom.R;

public class IndicatorPageListener implements ViewPager.OnPageChangeListener {
	/**
	 * Used only to look up the focused and unfocused drawables.
	 */
	private Context context;
	private ImageView dot0;
	private ImageView dot1;
	private ImageView dot2;
	private ImageView dot3;

	/**
	 * The context and all four dots must be non-null, because onPageSelected dereferences them
	 * without checks.
	 */
	public IndicatorPageListener(Context context, ImageView dot0,
			ImageView dot1, ImageView dot2, ImageView dot3) {
		this.context = context;
		this.dot0 = dot0;
		this.dot1 = dot1;
		this.dot2 = dot2;
		this.dot3 = dot3;
	}

	@Override
	public void onPageScrollStateChanged(int state) {

	}

	@Override
	public void onPageScrolled(int position, float offset, int offsetPixels) {

	}

	@Override
	public void onPageSelected(int position) {
		// For example, selecting page 2 sets dot2 to focused and dot0, dot1 and dot3 to unfocused.
		switch (position) {
		case 0:
			dot0.setImageDrawable(context.getResources().getDrawable(
					R.drawable.page_focused));
			dot1.setImageDrawable(context.getResources().getDrawable(
					R.drawable.page_unfocused));
			break;
		case 1:
			dot1.setImageDrawable(context.getResources().getDrawable(
					R.drawable.page_focused));
			dot0.setImageDrawable(context.getResources().getDrawable(
					R.drawable.page_unfocused));
			dot2.setImageDrawable(context.getResources().getDrawable(
					R.drawable.page_unfocused));
			dot3.setImageDrawable(context.getResources().getDrawable(
					R.drawable.page_unfocused));
			break;
		case 2:
			dot3.setImageDrawable(context.getResources().getDrawable(
					R.drawable.page_unfocused));
			dot2.setImageDrawable(context.getResources().getDrawable(
					R.drawable.page_focused));
			dot1.setImageDrawable(context.getResources().getDrawable(
					R.drawable.page_unfocused));
			dot0.setImageDrawable(context.getResources().getDrawable(
					R.drawable.page_unfocused));
			break;
		case 3:
			dot3.setImageDrawable(context.getResources().getDrawable(
					R.drawable.page_focused));
			dot2.setImageDrawable(context.getResources().getDrawable(
					R.drawable.page_unfocused));
			dot1.setImageDrawable(context.getResources().getDrawable(
					R.drawable.page_unfocused));
			dot0.setImageDrawable(context.getResources().getDrawable(
					R.drawable.page_unfocused));
			break;
		}
	}
}
