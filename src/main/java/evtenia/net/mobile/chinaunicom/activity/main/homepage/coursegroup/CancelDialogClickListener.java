/*
 * Closes the take-all confirmation dialog when its cancel button is tapped, without sending any
 * request or changing the course list.
 */
package evtenia.net.mobile.chinaunicom.activity.main.homepage.coursegroup;

import android.view.View;

import evtenia.net.mobile.chinaunicom.activity.main.base.widget.RoundCornerDialog;

class CancelDialogClickListener implements View.OnClickListener
{
   CancelDialogClickListener(final CourseGroupDetailActivity activity, final RoundCornerDialog dialog)
   {
      this.activity = activity;
      this.dialog = dialog;
   }

   @Override
   public void onClick(View v)
   {
      dialog.cancel();
   }

   private final CourseGroupDetailActivity activity;
   private final RoundCornerDialog dialog;
}
