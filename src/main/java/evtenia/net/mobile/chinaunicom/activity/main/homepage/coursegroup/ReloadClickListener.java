/*
 * Restarts the course group list at page 1 with the current keyword, showing the spinner in place
 * of the error view.
 */
package evtenia.net.mobile.chinaunicom.activity.main.homepage.coursegroup;

import android.view.View;

class ReloadClickListener implements View.OnClickListener
{
   ReloadClickListener(final CourseGroupActivity activity)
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
