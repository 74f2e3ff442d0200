/*
 * Per-row click handler set by CourseListAdapter on each bind. On click it reads the item at the
 * captured position and passes it, with that position, to openCourse.
 */
package evtenia.net.mobile.chinaunicom.activity.main.homepage.adapter;

import android.view.View;

class CourseClickListener implements View.OnClickListener {
    final CourseListAdapter adapter;
    final int position;

    CourseClickListener(CourseListAdapter courseListAdapter, int i) {
        adapter = courseListAdapter;
        position = i;
    }

    @Override
    public void onClick(View v) {
        adapter.openCourse(adapter.items.get(position), position);
    }
}
