/*
 * Supplies a fixed list of ready-made views to a ViewPager, one page per list entry.
 * instantiateItem adds the view for a position to the pager and returns that same view as the page
 * key, so isViewFromObject can match pages by identity; destroyItem removes it again.
 * getItemPosition returns POSITION_NONE, so each notifyDataSetChanged makes the pager rebuild
 * every page from the list.
 */
package evtenia.net.mobile.chinaunicom.activity.main.myself.help.adapter;

import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import java.util.List;

public class GuidePagerAdapter extends PagerAdapter {

	// 界面列表
	public List<View> pages;
	
	/**
	 * The list is kept by reference, so later changes to the caller's list show up after
	 * notifyDataSetChanged.
	 */
	public GuidePagerAdapter(List<View> pages) {
		this.pages = pages;
	}

	@Override
	public int getCount() {
		return pages.size();
	}

	@Override
	public Object instantiateItem(View container, int position) {
		((ViewPager) container).addView(pages.get(position), 0);
		return pages.get(position);
	}

	@Override
	public void destroyItem(View container , int position, Object object) {
		((ViewPager) container).removeView(pages.get(position));
	}

	@Override
	public boolean isViewFromObject(View v, Object obj) {
		return v == obj;
	}

	@Override
	public void finishUpdate(View container) {
	}

	@Override
	public int getItemPosition(Object object) {
		return POSITION_NONE;
	}

	@Override
	public void restoreState(Parcelable p, ClassLoader loader) {
	}

	@Override
	public Parcelable saveState() {
		return null;
	}

	@Override
	public void startUpdate(View container) {
	}
}
