/*
 * Handler that sets the activity's title layout to View.GONE when it receives what 0; any other
 * code returns without doing anything.
 */
package evtenia.net.mobile.chinaunicom.activity.main;

import android.view.View;
import android.os.Handler;
import android.os.Message;

class HideHandler extends Handler {

    final DataWebViewAcitvity activity;
    HideHandler(DataWebViewAcitvity param) {
        this.activity = param;
    }

    public void handleMessage(Message msg) {
        switch (msg.what) {
        default:
            return;
        case 0:
            activity.titleLayout.setVisibility(View.GONE);
            return;
        }
    }
}
