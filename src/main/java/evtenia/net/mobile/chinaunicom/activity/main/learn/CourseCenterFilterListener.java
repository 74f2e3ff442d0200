/*
 * Handles clicks on the primary course filter radios. It follows the same steps as the alternate
 * listener, ending with a course reload and the filter code passed to the adapter.
 */
package evtenia.net.mobile.chinaunicom.activity.main.learn;

import android.view.View;

import evtenia.net.mobile.chinaunicom.R;

class CourseCenterFilterListener implements View.OnClickListener {
	final CourseCenterActivity activity;

	CourseCenterFilterListener(CourseCenterActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// Resets paging to page one and shows loading in place of the list and error views before
		// reloading.
		activity.courseAdapter.replaceOnLoad = false;
		activity.pageIndex = 1;
		activity.courseListView.setVisibility(View.GONE);
		activity.loadingLayout.setVisibility(View.VISIBLE);
		activity.errorLayout.setVisibility(View.GONE);

		switch (v.getId()) {

		// Each case checks both the main and the sub radio, so the two filter rows always show the
		// same choice. The all, compulsory and elective radios map to codes "5", "6" and "7".
		case R.id.all_course_radio:
			activity.allCourseRadio.setChecked(true);
			activity.allCourseRadioSub.setChecked(true);
			activity.filterType = "5";
			activity.reloadCourses();
			break;
		case R.id.compulsory_course_radio:
			activity.compulsoryCourseRadio.setChecked(true);
			activity.compulsoryCourseRadioSub.setChecked(true);
			activity.filterType = "6";
			activity.reloadCourses();
			break;
		case R.id.elective_course_radio:
			activity.electiveCourseRadio.setChecked(true);
			activity.electiveCourseRadioSub.setChecked(true);
			activity.filterType = "7";
			activity.reloadCourses();
			break;

		default:
			break;
		}
		// Also runs on the default path, so the adapter keeps the previous filter code when the id
		// is unknown.
		activity.courseAdapter.setFilterType(activity.filterType);
	}

}
