/*
 * Pages a prebuilt list of GridView pages in a ViewPager. instantiateItem adds the page at a
 * position and returns that same view as its key, isViewFromObject matches keys by identity, and
 * destroyItem removes the page again.
 */
package evtenia.net.mobile.chinaunicom.activity.main.myself.discuss.adapter;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.GridView;

import java.util.ArrayList;

public class GridPagerAdapter extends PagerAdapter {

    private ArrayList<GridView> pages;

    /**
     * The list is kept as given; the page count follows its size, so a change in size calls for
     * notifyDataSetChanged.
     */
    public GridPagerAdapter(ArrayList<GridView> pages) {
        this.pages = pages;
    }

    @Override
    public Object instantiateItem(View container, int position) {
        ((ViewPager) container).addView(pages.get(position));
        return pages.get(position);
    }

    @Override
    public void destroyItem(View container, int position, Object object) {
        ((ViewPager) container).removeView(pages.get(position));
    }

    @Override
    public boolean isViewFromObject(View view, Object obj) {
        return view == obj;
    }

    @Override
    public int getCount() {
        return pages.size();
    }


}
