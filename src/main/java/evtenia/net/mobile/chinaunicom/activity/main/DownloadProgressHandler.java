/*
 * Turns download messages into updates of the activity's progressDialog on the handler's thread.
 * Code 100 closes it with a failure toast, 0 sets its max, and 1 sets its progress. Any other code
 * counts as completion: it fills the bar, closes the dialog and opens the saved package file for
 * installation.
 */
package evtenia.net.mobile.chinaunicom.activity.main;

import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import java.io.File;

import evtenia.net.mobile.chinaunicom.R;

class DownloadProgressHandler extends Handler {

    final UpdateClickListener owner;
    DownloadProgressHandler(UpdateClickListener param) {
        this.owner = param;
    }

    public void handleMessage(Message msg) {
        if (msg.what == 100) {
            owner.activity.progressDialog.cancel();
            Toast.makeText(owner.activity, R.string.update_fail_netfail, Toast.LENGTH_SHORT)
                    .show();
        } else if (msg.what == 0) {
            owner.activity.progressDialog.setMax(msg.getData()
                    .getInt("fileLen"));
        } else if (msg.what == 1) {
            owner.activity.progressDialog.setProgress(msg.getData()
                    .getInt("sum"));
        } else {
            owner.activity.progressDialog.setProgress(owner.activity.progressDialog.getMax());
            owner.activity.progressDialog.cancel();
            Intent intent = new Intent();
            intent.setAction("android.intent.action.VIEW");
            File file = new File(msg.getData().getString("path"));
            // If the file is missing, the installer is not started and super.handleMessage is
            // skipped by the early return.
            if (!file.exists()) {
                return;
            }
            // The VIEW action with the package-archive MIME type asks the system to open the file
            // as an installable package.
            intent.setDataAndType(Uri.fromFile(file),
                    "application/vnd.android.package-archive");
            owner.activity.startActivity(intent);
        }
        super.handleMessage(msg);
    }
}
