/*
 * TimerTask that adds one to the activity's elapsedSeconds each run. It sends empty message 0 to
 * the activity's handler once, on the run where the count equals 10.
 */
package evtenia.net.mobile.chinaunicom.activity.main;

import java.util.TimerTask;

class TimeoutTask extends TimerTask {

    final DataWebViewAcitvity activity;
    TimeoutTask(DataWebViewAcitvity param) {
        this.activity = param;
    }

    public void run() {
        activity.elapsedSeconds = (1 + activity.elapsedSeconds);
        if (activity.elapsedSeconds == 10) {
            activity.handler.sendEmptyMessage(0);
        }
    }
}
