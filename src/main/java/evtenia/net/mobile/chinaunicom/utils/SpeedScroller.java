/*
 * Replaces a ViewPager's internal scroller by reflection, so every page scroll lasts a fixed
 * duration. Both startScroll overloads ignore the duration they are given and use the field
 * instead.
 */
package evtenia.net.mobile.chinaunicom.utils;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.widget.Scroller;

import java.lang.reflect.Field;

public class SpeedScroller extends Scroller{
	/**
	 * Milliseconds; a change affects only scrolls started after it.
	 */
	private int duration = 2000;
	public SpeedScroller(Context context) {
		super(context);
	}
	public void setDuration(int duration){
		this.duration = duration;
	}
	/**
	 * Writes this object into ViewPager's private mScroller field; if the field is missing or not
	 * accessible, the error is printed and the pager keeps its own scroller.
	 */
	public void attachToViewPager(ViewPager viewPager){
		try {
			Field mScroller;
			mScroller = ViewPager.class.getDeclaredField("mScroller");
			
			mScroller.setAccessible(true);
			mScroller.set(viewPager, this);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	@Override
	public void startScroll(int startX, int startY, int dx, int dy) {
		// Ignore received duration, use fixed one instead
		super.startScroll(startX, startY, dx, dy, duration);
	}

	@Override
	public void startScroll(int startX, int startY, int dx, int dy,
			int duration) {
		// Ignore received duration, use fixed one instead
		super.startScroll(startX, startY, dx, dy, this.duration);
	}

}
