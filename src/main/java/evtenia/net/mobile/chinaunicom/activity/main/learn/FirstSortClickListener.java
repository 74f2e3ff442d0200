/*
 * Handles a tap in the first-level category grid. It records the category as the selection, sets
 * the filter visibility from its tag, updates the static adapter selections and both labels, then
 * reloads from page 1 with the loading view shown.
 */
package evtenia.net.mobile.chinaunicom.activity.main.learn;

import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

import evtenia.net.mobile.chinaunicom.activity.main.learn.adapter.FirstLevelSortAdapter;
import evtenia.net.mobile.chinaunicom.activity.main.learn.adapter.SecondLevelSortAdapter;
import evtenia.net.mobile.chinaunicom.model.course.ContentRecord;

class FirstSortClickListener implements OnItemClickListener {
	final CourseCenterActivity activity;

	FirstSortClickListener(CourseCenterActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int position,
			long arg3) {
		if (activity.firstSortList.get(position) != null) {
			// Level 1 makes filterSecondSorts rebuild the second-level list for this category when
			// the result arrives.
			activity.sortLevel = 1;
			ContentRecord firstSort = activity.firstSortList.get(position);
			activity.selectedSortId = firstSort.getRecordId();
			activity.sortId = firstSort.getRecordId();

			String flag = firstSort.getTag();
			// Tag "D" hides the all-courses filter and switches to compulsory if that filter was
			// checked; any other tag, or none, shows it again.
			if (flag != null && flag.equals("D")) {
				CourseCenterActivity.updateFilterVisibility(activity, true);
			} else {
				CourseCenterActivity.updateFilterVisibility(activity, false);
			}

			FirstLevelSortAdapter.setSelectedPosition(position);
			SecondLevelSortAdapter.setSelectedPosition(-1);
			// During the first load the adapter is given position 0 instead of the tapped
			// position.
			if (activity.isFirstLoad) {
				activity.courseAdapter.setSelectedFirstSort(0);
			} else {
				activity.courseAdapter.setSelectedFirstSort(position);
			}
			// 更新上面显示文本的变量
			activity.showSortNameTv.setText(activity.firstSortList.get(position)
					.getName());
			activity.currentFirstSortNameTv.setText(activity.firstSortList
					.get(position).getName());
			activity.courseAdapter.replaceOnLoad = false;
			activity.pageIndex = 1;
			activity.courseListView.setVisibility(View.GONE);
			activity.loadingLayout.setVisibility(View.VISIBLE);
			activity.errorLayout.setVisibility(View.GONE);
			activity.reloadCourses();
		}
	}
}
