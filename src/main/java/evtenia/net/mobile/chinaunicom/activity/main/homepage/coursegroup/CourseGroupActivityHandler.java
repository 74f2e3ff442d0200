/*
 * Runs on the main thread after a course group list load. It hands the loaded items to the list
 * adapter, refreshes the category list, updates the footer and ends the load.
 */
package evtenia.net.mobile.chinaunicom.activity.main.homepage.coursegroup;

import android.os.Handler;
import android.os.Message;
import android.view.View;

class CourseGroupActivityHandler extends Handler
{
   CourseGroupActivityHandler(final CourseGroupActivity activity)
   {
      this.activity = activity;
   }

   @Override
   public void handleMessage(Message msg)
   {
      activity.adapter.setItems(activity.courseItems);
      activity.categoryAdapter.notifyDataSetChanged();
      activity.loadingView.setVisibility(View.INVISIBLE);
      activity.updateListFooter();
      // Cleared last, so a new load is accepted only after the screen shows this one.
      activity.loading = false;
   }

   private final CourseGroupActivity activity;
}
