/*
 * Click handler that cancels the dialog it was built with; the MyRecordActivity reference is
 * stored but unused here.
 */
package evtenia.net.mobile.chinaunicom.activity.main.homepage;

import android.app.Dialog;
import android.view.View;

class RecordDialogCancelListener implements View.OnClickListener {
    final MyRecordActivity activity;
    final Dialog dialog;

    RecordDialogCancelListener(MyRecordActivity myRecordActivity, Dialog dialog2) {
        activity = myRecordActivity;
        dialog = dialog2;
    }

    @Override
    public void onClick(View v) {
        dialog.cancel();
    }
}
