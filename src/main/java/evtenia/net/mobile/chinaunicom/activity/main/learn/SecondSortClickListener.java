/*
 * Handles a tap in the second-level category grid by selecting that category and reloading from
 * page 1.
 */
package evtenia.net.mobile.chinaunicom.activity.main.learn;

import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

import evtenia.net.mobile.chinaunicom.activity.main.learn.adapter.SecondLevelSortAdapter;
import evtenia.net.mobile.chinaunicom.model.course.ContentRecord;

class SecondSortClickListener implements OnItemClickListener {
	final CourseCenterActivity activity;

	SecondSortClickListener(CourseCenterActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int position,
			long arg3) {
		if (activity.secondSortList.get(position) != null) {
			// Level 2 makes filterSecondSorts leave secondSortList unchanged, so the grid keeps
			// showing this item's siblings; sortId and the filter visibility are not touched.
			activity.sortLevel = 2;
			ContentRecord secondSort = activity.secondSortList.get(position);
			activity.selectedSortId = secondSort.getRecordId();
			// Only the second-level selection and the main label change; currentFirstSortNameTv
			// keeps the parent's name.
			SecondLevelSortAdapter.setSelectedPosition(position);
			// 更新上面显示文本的变量
			activity.showSortNameTv.setText(activity.secondSortList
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
