/*
 * Starts an update download on click. It closes the dialog, installs a DownloadProgressHandler as
 * the activity's handler and shows a non-cancelable progress dialog, then starts the background
 * task.
 */
package evtenia.net.mobile.chinaunicom.activity.main;

import android.app.ProgressDialog;
import android.content.DialogInterface;

import evtenia.net.mobile.chinaunicom.R;

class UpdateClickListener implements DialogInterface.OnClickListener {

    final NewMainActivity activity;

    UpdateClickListener(NewMainActivity param) {
        this.activity = param;
    }

    public void onClick(DialogInterface dialog,
            int which) {
        dialog.cancel();
        // The handler and dialog are set before startBackgroundTask because
        // DownloadProgressHandler reads activity.progressDialog for every message.
        activity.handler = new DownloadProgressHandler(this);
        activity.progressDialog = new ProgressDialog(
                activity);
        // Style 1 is ProgressDialog.STYLE_HORIZONTAL. The max of 100 is replaced by the KiB size
        // when a length message arrives.
        activity.progressDialog
                .setProgressStyle(1);
        activity.progressDialog.setTitle(R.string.update_version);
        activity.progressDialog.setMax(100);
        activity.progressDialog.setCancelable(false);
        activity.progressDialog.show();
        activity.startBackgroundTask();
    }
}
