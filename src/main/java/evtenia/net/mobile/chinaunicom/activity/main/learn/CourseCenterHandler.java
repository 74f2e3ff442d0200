/*
 * Applies a load result to the course center's views on the handler's thread, keyed by what. Code
 * 0 hands courses and categories to the adapter and shows the list; 1 shows the empty state and 2
 * the error state, and both also show the sort panel. Every message first refilters the
 * second-level categories. It ends by hiding the loading view and clearing isLoading and
 * isFirstLoad, which lets the next reloadCourses run.
 */
package evtenia.net.mobile.chinaunicom.activity.main.learn;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import evtenia.net.mobile.chinaunicom.activity.main.learn.adapter.FirstLevelSortAdapter;
import evtenia.net.mobile.chinaunicom.model.course.ContentRecord;

class CourseCenterHandler extends Handler {
	final CourseCenterActivity activity;

	CourseCenterHandler(CourseCenterActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		int what = msg.what;
		// 首先从allSecondSortList中筛选出secondSortList
		activity.filterSecondSorts();
		if (what == 0) {// 成功后我们要更新！！！
			// -1 is the all-categories entry. For any other id, the matching index becomes the
			// first-level selection, and the last match wins.
			if (activity.selectedSortId != -1) {
				for (int i = 0; i < activity.firstSortList.size(); i++) {
					ContentRecord record = activity.firstSortList.get(i);
					if (record.getRecordId() == activity.selectedSortId) {
						FirstLevelSortAdapter.setSelectedPosition(i);
					}
				}
			}
			activity.courseAdapter.setCourseData(activity.courseList,
					activity.firstSortList, activity.secondSortList);
			activity.courseListView.setVisibility(View.VISIBLE);
			activity.updateLoadState();
		} else {
			if (what == 1) {
				activity.showEmptyState();
			} else if (what == 2) {
				activity.showErrorState();
			}
			// 显示分类内容
			activity.topSortLayout.setVisibility(View.VISIBLE);
			activity.showSortLayout.setVisibility(View.VISIBLE);
			if (!activity.secondSortList.isEmpty()) {
				activity.secondLevelGridView.setVisibility(View.VISIBLE);
				activity.secondLevelAdapter.setItems(activity.secondSortList);
			} else {
				activity.secondLevelGridView.setVisibility(View.GONE);
			}
			activity.firstLevelAdapter.setItems(activity.firstSortList);
		}
		if (activity.firstSortList.size() > 0) {
			activity.currentSortNameLayout.setVisibility(View.VISIBLE);
		}
		// 第一次加载时，显示第一个分类的名称
		if (!activity.firstSortList.isEmpty() && activity.isFirstLoad) {
			activity.showSortNameTv.setText(activity.firstSortList.get(0)
					.getName());
			activity.currentFirstSortNameTv.setText(activity.firstSortList
					.get(0).getName());
		}
		activity.loadingLayout.setVisibility(View.INVISIBLE);
		activity.isLoading = false;
		activity.isFirstLoad = false;
	}
}
