/*
 * Dialog button handler that cancels the dialog and then closes ExamDetailActivity by calling
 * finish.
 */
package evtenia.net.mobile.chinaunicom.activity.main.homepage.myexam;

import android.content.DialogInterface;

class ExamDetailCloseListener implements DialogInterface.OnClickListener {
    final ExamDetailActivity activity;

    ExamDetailCloseListener(ExamDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
        activity.finish();
    }
}
