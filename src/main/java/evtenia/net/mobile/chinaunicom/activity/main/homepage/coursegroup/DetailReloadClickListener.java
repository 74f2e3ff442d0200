/*
 * Reloads the course group detail from the error view's reload button, swapping the error view for
 * the spinner first.
 */
package evtenia.net.mobile.chinaunicom.activity.main.homepage.coursegroup;

import android.view.View;

class DetailReloadClickListener implements View.OnClickListener
{
   DetailReloadClickListener(final CourseGroupDetailActivity activity)
   {
      this.activity = activity;
   }

   @Override
   public void onClick(View v)
   {
      activity.loadingView.setVisibility(View.VISIBLE);
      activity.errorView.setVisibility(View.INVISIBLE);
      activity.pageIndex = 1;
      activity.adapter.refreshing=true;
      // If a load is already running, loadCourses only shows a toast.
      activity.loadCourses(activity.searchKeyword);
   }

   private final CourseGroupDetailActivity activity;
}
