/*
 * View click handler that cancels the Dialog given at construction, so each dialog whose button
 * should close it needs its own instance.
 */
package evtenia.net.mobile.chinaunicom.activity.main.homepage.myexam;

import android.app.Dialog;
import android.view.View;

class DialogCancelListener implements View.OnClickListener {
    final ExamDetailActivity activity;
    final Dialog dialog;

    DialogCancelListener(ExamDetailActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.cancel();
    }
}
