/*
 * Applies a sort picked from the category list: it records the picked row, shows the spinner and
 * reloads page 1 with no keyword.
 */
package evtenia.net.mobile.chinaunicom.activity.main.homepage.coursegroup;

import android.view.View;
import android.widget.AdapterView;

import evtenia.net.mobile.chinaunicom.activity.main.homepage.coursegroup.adapter.SecondLevelAdapter;

class CourseItemClickListener implements AdapterView.OnItemClickListener
{
   CourseItemClickListener(final CourseGroupActivity activity)
   {
      this.activity = activity;
   }

   @Override
   public void onItemClick(AdapterView<?> parent, View view, int position, long id)
   {
      SecondLevelAdapter.setSelectedPosition(position);
      activity.adapter.refreshing = true;
      activity.loadingView.setVisibility(View.VISIBLE);
      activity.page = 1;
      // Rows are zero-based but sort codes start at 1, so row 0 gives sortOrder 1.
      activity.sortOrder = position + 1;
      activity.refreshCourses("");
   }

   private final CourseGroupActivity activity;
}
