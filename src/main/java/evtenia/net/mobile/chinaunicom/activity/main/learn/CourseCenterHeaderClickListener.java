/*
 * Opens the full sort panel when the compact header is tapped. It hides the compact bar, animates
 * the panel in, fills the first-level adapter and shows the second-level grid only when
 * second-level sorts exist.
 */
package evtenia.net.mobile.chinaunicom.activity.main.learn;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import evtenia.net.mobile.chinaunicom.R;

class CourseCenterHeaderClickListener implements View.OnClickListener {
	final CourseCenterActivity activity;

	CourseCenterHeaderClickListener(CourseCenterActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View arg0) {
		// Acts only while the panel is hidden, so a tap while it is open does nothing.
		if (activity.sortLayout.getVisibility() == View.GONE) {
			activity.showSortLayout.setVisibility(View.GONE);
			activity.sortLayout.setVisibility(View.VISIBLE);
			Animation headerShowAnimation = AnimationUtils.loadAnimation(
					activity.mContext,
					R.anim.coursecenter_listview_header_show);
			activity.sortLayout.startAnimation(headerShowAnimation);
			activity.firstLevelAdapter.setItems(activity.firstSortList);
			// filterSecondSorts must run before secondSortList is read. If the list is empty, the
			// grid is hidden rather than shown with no items.
			activity.filterSecondSorts();
			if (!activity.secondSortList.isEmpty()) {
				activity.secondLevelGridView.setVisibility(View.VISIBLE);
				activity.secondLevelAdapter.setItems(activity.secondSortList);
			} else {
				activity.secondLevelGridView.setVisibility(View.GONE);
			}
		}
	}
}
