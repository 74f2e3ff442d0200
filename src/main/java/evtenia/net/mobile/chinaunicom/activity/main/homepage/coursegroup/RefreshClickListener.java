/*
 * Reloads the course group list from page 1 with the current keyword, swapping the error view for
 * the spinner first.
 */
package evtenia.net.mobile.chinaunicom.activity.main.homepage.coursegroup;

import android.view.View;

class RefreshClickListener implements View.OnClickListener
{
   RefreshClickListener(final CourseGroupActivity activity)
   {
      this.activity = activity;
   }

   @Override
   public void onClick(View v)
   {
      activity.loadingView.setVisibility(View.VISIBLE);
      activity.errorView.setVisibility(View.INVISIBLE);
      activity.page = 1;
      activity.adapter.refreshing = true;
      activity.refreshCourses(activity.keyword);
   }

   private final CourseGroupActivity activity;
}
