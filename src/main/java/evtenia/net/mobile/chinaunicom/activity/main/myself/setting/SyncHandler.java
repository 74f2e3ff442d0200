/*
 * Shows the outcome of an offline-record upload. Code 2 shows the success text; any other code
 * shows a message giving activity.unsyncedRecords.size() as the number of unsynced records.
 * Example: if the last attempt found 3 offline courses and code 3 arrives, the toast reports 3
 * unsynced records.
 */
package evtenia.net.mobile.chinaunicom.activity.main.myself.setting;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import evtenia.net.mobile.chinaunicom.R;

class SyncHandler extends Handler {

    final SettingCenterActivity activity;

    SyncHandler(final SettingCenterActivity activity) {
        this.activity = activity;
    }

    public void handleMessage(final Message msg) {
        final int what = msg.what;
        if (2 == what) {
            Toast.makeText(activity.getApplicationContext(), R.string.upload_offline_progress_success_hint, Toast.LENGTH_SHORT).show();
        } else {
            String str;
            str = "由于网络原因，网络恢复后同步学习记录。有" + activity.unsyncedRecords.size() + "条学习记录未同步。";
            Toast.makeText(activity.getApplicationContext(), str, Toast.LENGTH_SHORT).show();
        }
    }
}
