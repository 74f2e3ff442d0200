/*
 * Handles the take-all button: it shows a toast when nothing is left to select, and otherwise
 * opens the confirmation dialog.
 */
package evtenia.net.mobile.chinaunicom.activity.main.homepage.coursegroup;

import android.view.View;

import evtenia.net.mobile.chinaunicom.utils.ToastUtil;

class SubmitClickListener implements View.OnClickListener
{
   SubmitClickListener(final CourseGroupDetailActivity activity)
   {
      this.activity = activity;
   }

   @Override
   public void onClick(View v)
   {
      // The check also refreshes selectedIds from the current list.
      if (activity.isAllSelected())
      {
         ToastUtil.showToast("您已经全选过了！");
         return;
      }
      activity.showSelectAllDialog();
   }

   private final CourseGroupDetailActivity activity;
}
