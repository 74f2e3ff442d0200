/*
 * Pager adapter that serves fragments from the given list by position, with a count equal to the
 * list size. It tracks the fragment the pager makes primary and moves menu visibility and the
 * user-visible hint to it.
 */
package evtenia.net.mobile.chinaunicom.activity.main.base.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import java.util.ArrayList;

public class FragmentTabAdapter extends FragmentPagerAdapter {
	private ArrayList<? extends Fragment> fragments;

	public FragmentTabAdapter(FragmentManager fm, ArrayList<? extends Fragment> fragments) {
		super(fm);
		this.fragments = fragments;
	}

	@Override
	public int getItemPosition(Object object) {
		return super.getItemPosition(object);
	}

	@Override
	public Fragment getItem(int position) {
		return fragments.get(position);
	}

	@Override
	public int getCount() {
		return fragments.size();
	}

	private Fragment currentFragment;

	// Moves menu visibility and the user-visible hint to the newly shown fragment
	@Override
	public void setPrimaryItem(ViewGroup container, int position, Object object) {
		Fragment fragment = (Fragment) object;
		// ViewPager calls this repeatedly with the same object, so the identity check makes the
		// flags change only when the page actually changes.
		if (fragment != currentFragment) {
			if (currentFragment != null) {
				currentFragment.setMenuVisibility(false);
				currentFragment.setUserVisibleHint(false);
			}
			if (fragment != null) {
				fragment.setMenuVisibility(true);
				fragment.setUserVisibleHint(true);
			}
			currentFragment = fragment;
		}
	}

}
