/*
 * Handles the course list's pull-to-refresh and load-more gestures. Each handler resets paging
 * state on MyCourseListActivity and then asks it to load courses.
 */
package evtenia.net.mobile.chinaunicom.activity.main.homepage.mycourse;

import java.util.Date;

import evtenia.net.mobile.chinaunicom.activity.main.base.util.DateFormatUtil;
import evtenia.net.mobile.chinaunicom.view.xlistview.XListView;

/**
 * 下拉刷新更新数据
 */
class CourseListRefreshListener implements XListView.XListViewListener {

    final MyCourseListActivity activity;

    CourseListRefreshListener(MyCourseListActivity activity) {
        this.activity = activity;
    }

    /**
     * A refresh always restarts at page 1 with append off. It turns on adapter filtering only when
     * the trimmed search text is non-empty, and sends that same text as the keyword.
     */
    @Override
    public void onRefresh() { // 下拉刷新
        activity.adapter.append = false;
        activity.page = 1;
        // 记录是否是过滤过后
        if (!activity.searchEdit.getText().toString().trim().equals("")) { // 有关键词
            activity.adapter.filtered = true; // 去过滤
        } else {
            activity.adapter.filtered = false;
        }
        activity.loadCourses(activity.searchEdit.getText().toString().trim());
    }

    @Override
    public void onUpdateRefreshTime() {
        // 添加上次刷新时间
        activity.lastRefreshTime = new Date();
        activity.courseListView.setRefreshTime(DateFormatUtil.formatDate(activity.lastRefreshTime));
    }

    @Override
    public void onLoadMore() { // 加载更多
        // Once every result is displayed (e.g. 24 shown of a total of 24), load-more restarts at
        // page 1 rather than asking past the end. Otherwise page keeps the value onFinish
        // advanced.
        if (activity.adapter.displayCount() >= activity.totalCount) {
            activity.page = 1;
            activity.adapter.append = false;
        }
        // Uses the keyword stored by the last search, not the current edit text.
        activity.loadCourses(activity.keyword);
    }

}
