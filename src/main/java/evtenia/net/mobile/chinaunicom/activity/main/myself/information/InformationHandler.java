/*
 * Turns a message code into a short toast for the information activity. Code 2 shows the
 * offline-progress upload success text, and every other code, including unknown ones, shows the
 * network error text, both through the application context.
 */
package evtenia.net.mobile.chinaunicom.activity.main.myself.information;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import evtenia.net.mobile.chinaunicom.R;

class InformationHandler extends Handler {

    final InformationActivity activity;

    InformationHandler(final InformationActivity activity) {
        this.activity = activity;
    }

    public void handleMessage(final Message msg) {
        final int what = msg.what;
        if (2 == what)
            Toast.makeText(activity.getApplicationContext(), R.string.upload_offline_progress_success_hint, Toast.LENGTH_SHORT).show();
        else
            Toast.makeText(activity.getApplicationContext(), R.string.network_error, Toast.LENGTH_SHORT).show();
    }
}
