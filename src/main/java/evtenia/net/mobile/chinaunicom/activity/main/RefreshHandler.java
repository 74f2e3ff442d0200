/*
 * Handler that shows the activity's update dialog for every message it receives, whatever its what
 * code.
 */
package evtenia.net.mobile.chinaunicom.activity.main;

import android.os.Handler;
import android.os.Message;

class RefreshHandler extends Handler {

    final NewMainActivity activity;

    RefreshHandler(NewMainActivity param) {
        this.activity = param;
    }

    @Override
    public void handleMessage(Message msg) {
        activity.showUpdateDialog();
    }
}
