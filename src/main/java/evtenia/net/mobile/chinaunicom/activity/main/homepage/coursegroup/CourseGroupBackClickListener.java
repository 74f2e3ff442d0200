/*
 * Closes the course group list screen when the top bar's back area is tapped.
 */
package evtenia.net.mobile.chinaunicom.activity.main.homepage.coursegroup;

import android.view.View;

class CourseGroupBackClickListener implements View.OnClickListener
{
   CourseGroupBackClickListener(final CourseGroupActivity activity)
   {
      this.activity = activity;
   }

   @Override
   public void onClick(View v)
   {
      activity.finish();
   }

   private final CourseGroupActivity activity;
}
