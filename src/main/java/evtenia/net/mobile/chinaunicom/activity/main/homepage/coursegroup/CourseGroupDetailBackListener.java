/*
 * Closes the course group detail screen when the top bar's back area is tapped.
 */
package evtenia.net.mobile.chinaunicom.activity.main.homepage.coursegroup;

import android.view.View;

class CourseGroupDetailBackListener implements View.OnClickListener
{
   CourseGroupDetailBackListener(final CourseGroupDetailActivity activity)
   {
      this.activity = activity;
   }

   @Override
   public void onClick(View v)
   {
      activity.finish();
   }

   private final CourseGroupDetailActivity activity;
}
