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

    public void handleMessage(Message paramAnonymousMessage) {
        if (paramAnonymousMessage.what == 100) {
            owner.activity.progressDialog.cancel();
            Toast.makeText(owner.activity, R.string.update_fail_netfail, 0)
                    .show();
        } else if (paramAnonymousMessage.what == 0) {
            owner.activity.progressDialog.setMax(paramAnonymousMessage.getData()
                    .getInt("fileLen"));
        } else if (paramAnonymousMessage.what == 1) {
            owner.activity.progressDialog.setProgress(paramAnonymousMessage.getData()
                    .getInt("sum"));
        } else {
            owner.activity.progressDialog.setProgress(owner.activity.progressDialog.getMax());
            owner.activity.progressDialog.cancel();
            Intent localIntent = new Intent();
            localIntent.setAction("android.intent.action.VIEW");
            File localFile = new File(paramAnonymousMessage.getData().getString("path"));
            if (!localFile.exists()) {
                return;
            }
            localIntent.setDataAndType(Uri.fromFile(localFile),
                    "application/vnd.android.package-archive");
            owner.activity.startActivity(localIntent);
        }
        super.handleMessage(paramAnonymousMessage);
    }
}
