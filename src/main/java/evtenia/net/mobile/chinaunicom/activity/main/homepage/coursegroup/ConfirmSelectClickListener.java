/*
 * Handles the confirm button of the take-all dialog. If some elective courses are still
 * unselected, it shows the spinner and submits them; otherwise it shows a toast.
 */
package evtenia.net.mobile.chinaunicom.activity.main.homepage.coursegroup;

import android.view.View;

import evtenia.net.mobile.chinaunicom.activity.main.base.widget.RoundCornerDialog;
import evtenia.net.mobile.chinaunicom.utils.ToastUtil;

class ConfirmSelectClickListener implements View.OnClickListener
{
   ConfirmSelectClickListener(final CourseGroupDetailActivity activity, final RoundCornerDialog dialog)
   {
      this.activity = activity;
      this.dialog = dialog;
   }

   @Override
   public void onClick(View v)
   {
      // Running the check again rebuilds selectedIds just before submitSelectAll reads them, so
      // the ids sent match the current list.
      if (!activity.isAllSelected())
      {
         activity.loadingView.setVisibility(View.VISIBLE);
         activity.submitSelectAll();
      }
      else
      {
         ToastUtil.showToast("您已经全选过了！");
      }
      // The dialog closes in both branches.
      dialog.cancel();
   }

   private final CourseGroupDetailActivity activity;
   private final RoundCornerDialog dialog;
}
