/*
 * Switches the course list headers as the list scrolls. Any scroll collapses the full sort panel
 * into the compact bar, and a pinned top sort bar appears once the list has moved past its first
 * two rows. Nothing changes while the activity is loading.
 */
package evtenia.net.mobile.chinaunicom.activity.main.learn;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;

import evtenia.net.mobile.chinaunicom.R;

class CourseCenterScrollListener implements AbsListView.OnScrollListener {
	final CourseCenterActivity activity;

	CourseCenterScrollListener(CourseCenterActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// All header changes are skipped while isLoading is set.
		if (!activity.isLoading) {
			// Each visibility check makes sure an animation starts only on a real change, not on
			// every scroll callback.
			if (activity.sortLayout.getVisibility() == View.VISIBLE) {
				Animation headerShowAnimation = AnimationUtils.loadAnimation(
						activity.mContext,
						R.anim.coursecenter_listview_header_hide);
				activity.sortLayout.startAnimation(headerShowAnimation);
				activity.sortLayout.setVisibility(View.GONE);
			}
			if (activity.showSortLayout.getVisibility() == View.GONE) {
				Animation headerHideAnimation = AnimationUtils.loadAnimation(
						activity.mContext,
						R.anim.coursecenter_listview_header_show);
				activity.showSortLayout.startAnimation(headerHideAnimation);
				activity.showSortLayout.setVisibility(View.VISIBLE);
			}
			// At firstVisibleItem 2 or more the top bar shows; at 0 or 1 it hides. setVisibility
			// is reapplied on every callback, but the animation runs only when the state flips.
			if (firstVisibleItem > 1) {
				if (activity.topSortLayout.getVisibility() == View.GONE) {
					Animation headerHideAnimation = AnimationUtils
							.loadAnimation(activity.mContext,
									R.anim.coursecenter_listview_header_show);
					activity.topSortLayout.startAnimation(headerHideAnimation);
				}
				activity.topSortLayout.setVisibility(View.VISIBLE);
			} else {

				if (activity.topSortLayout.getVisibility() == View.VISIBLE) {
					Animation headerShowAnimation = AnimationUtils
							.loadAnimation(activity.mContext,
									R.anim.coursecenter_listview_header_hide);
					activity.topSortLayout.startAnimation(headerShowAnimation);
				}
				activity.topSortLayout.setVisibility(View.GONE);
			}
		}

	}

	/**
	 * The scroll state is not used; all the work happens in onScroll.
	 */
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

}
