/*
 * Adds nothing to FragmentTabAdapter; it passes the fragment manager and the fragment list
 * straight to it.
 */
package evtenia.net.mobile.chinaunicom.activity.main.learn.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import java.util.ArrayList;

import evtenia.net.mobile.chinaunicom.activity.main.base.adapter.FragmentTabAdapter;

public class CoursePagerAdapter extends FragmentTabAdapter {

	public CoursePagerAdapter(FragmentManager fm, ArrayList<Fragment> fragments) {
		super(fm, fragments);
	}

}
