/*
 * Click handler that only asks MyRecordActivity to show its time-pick dialog; it reloads no data
 * itself.
 */
package evtenia.net.mobile.chinaunicom.activity.main.homepage;

import android.view.View;

class RefreshClickListener implements View.OnClickListener {
    final MyRecordActivity activity;

    RefreshClickListener(MyRecordActivity myRecordActivity) {
        activity = myRecordActivity;
    }

    @Override
    public void onClick(View v) {
        activity.showTimePickDialog();
    }
}
