/*
 * Switches the course list between its four category tabs. Each tap clears the shown courses,
 * shows the loading layout and requests page 1 with the tab's course type and an empty keyword.
 * The activity hands this listener to its adapter, so it dispatches on the clicked view's id.
 */
package evtenia.net.mobile.chinaunicom.activity.main.homepage.mycourse;

import android.view.View;

import evtenia.net.mobile.chinaunicom.R;

class CourseTabClickListener implements View.OnClickListener {
    final MyCourseListActivity activity;

    CourseTabClickListener(MyCourseListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.loadingLayout.setVisibility(View.VISIBLE);
        activity.errorView.setVisibility(View.INVISIBLE);
        activity.courseListView.setVisibility(View.INVISIBLE);
        // Paging, append and filter flags are reset before the load so the new tab's courses are
        // not added to the old tab's list.
        activity.page = 1;
        activity.adapter.append = false;
        activity.adapter.filtered = false;
        // Clearing the backing list is not enough; refreshDisplayed and notifyDataSetChanged also
        // make the adapter drop what it had already shown.
        activity.courses.clear();
        activity.adapter.refreshDisplayed();
        activity.adapter.notifyDataSetChanged();

        switch (v.getId()) {
            case R.id.mycourse_all_course_btn: // 全部课程
                activity.courseType = 2;// 根据课程类型获得全部课程
                activity.loadCourses("");
                break;

            case R.id.mycourse_learning_course_btn: // 在学课程
                activity.courseType = 7;// 根据课程类型获得在学课程
                activity.loadCourses("");
                break;

            case R.id.mycourse_undo_course_btn: // 未开始课程
                activity.courseType = 6;// 根据课程类型获得未开始课程

                activity.loadCourses("");
                break;

            case R.id.mycourse_complete_course_btn:// 已结束课程
                activity.courseType = 3;// 根据课程类型获得完成课程
                activity.loadCourses("");
                break;
            default:
                break;
        }
    }
}
