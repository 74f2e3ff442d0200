/*
 * Confirm handler for the year picker. It closes the dialog and reads the wheel's selected item
 * from the activity's timePickerAdapter. It stores that item as currentYear and shows it, with a
 * year suffix, in pickTimeText.
 */
package evtenia.net.mobile.chinaunicom.activity.main.homepage;

import android.app.Dialog;
import android.view.View;

import evtenia.net.mobile.chinaunicom.view.timepick.WheelView;

class YearPickClickListener implements View.OnClickListener {
    final MyRecordActivity activity;
    final Dialog dialog;
    final WheelView wheelView;

    YearPickClickListener(MyRecordActivity myRecordActivity, Dialog dialog2, WheelView wheelView2) {
        activity = myRecordActivity;
        dialog = dialog2;
        wheelView = wheelView2;
    }

    @Override
    public void onClick(View v) {
        dialog.cancel();
        // Integer.parseInt throws NumberFormatException when the selected item's text is not a
        // plain integer.
        activity.currentYear = Integer.parseInt(activity.timePickerAdapter.getItem(wheelView.getCurrentItem()).toString());
        activity.pickTimeText.setText(activity.currentYear + "年");
    }
}
