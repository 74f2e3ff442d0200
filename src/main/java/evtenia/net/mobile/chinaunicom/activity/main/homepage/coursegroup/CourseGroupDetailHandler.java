/*
 * Applies the result of a detail load or a take-all reply on the main thread. It updates the
 * header, the take-all button's look, the course list, the spinner, the wait dialog and the
 * footer, then ends the load.
 */
package evtenia.net.mobile.chinaunicom.activity.main.homepage.coursegroup;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import evtenia.net.mobile.chinaunicom.R;

class CourseGroupDetailHandler extends Handler
{
   CourseGroupDetailHandler(final CourseGroupDetailActivity activity)
   {
      this.activity = activity;
   }

   @Override
   public void handleMessage(Message msg)
   {
      activity.bindHeader();
      // This call also rebuilds selectedIds from the current list.
      if (activity.isAllSelected())
      {
         activity.submitButton.setBackgroundResource(R.drawable.submit_select_course);
      }
      else
      {
         activity.submitButton.setBackgroundResource(R.drawable.no_submit_select_course);
      }
      activity.adapter.setItems(activity.courses);
      activity.loadingView.setVisibility(View.INVISIBLE);
      activity.closeDialog();
      activity.updateListFooter();
      // Cleared last, so the next load is accepted only after the screen reflects this one.
      activity.loading = false;
   }

   private final CourseGroupDetailActivity activity;
}
