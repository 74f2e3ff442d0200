/*
 * On click, closes the dialog. Only when versionInfo status is 1 does it broadcast what -1 to the
 * download service action, play ScaleOutAnimation on the tabHost and post StopServiceRunnable 800
 * ms later. Any other status just closes the dialog.
 */
package evtenia.net.mobile.chinaunicom.activity.main;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;

class StopServiceClickListener implements DialogInterface.OnClickListener {

    final NewMainActivity activity;
    StopServiceClickListener(NewMainActivity param) {
        this.activity = param;
    }

    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
        if (1 == activity.versionInfo.getStatus()) {
            Intent intent = new Intent(
                    "evtenia.net.mobile.chinaunicom.service.DownloadService");
            intent.putExtra("what", -1);
            activity.sendBroadcast(intent);
            activity.tabHost.startAnimation(new ScaleOutAnimation());
            new Handler().postDelayed(new StopServiceRunnable(this), 800L);
        }
    }
}
