/*
 * Runs after the scale-out delay: calls clearStack on the application's common utils, then
 * finishes the activity without removing downloaded courses.
 */
package evtenia.net.mobile.chinaunicom.activity.main;

import evtenia.net.mobile.chinaunicom.MlsApplication;

class StopServiceRunnable implements Runnable {
    final StopServiceClickListener owner;

    StopServiceRunnable(StopServiceClickListener param) {
        this.owner = param;
    }

    public void run() {
        ((MlsApplication) owner.activity.getApplication()).getCommonUtils().clearStack();
        owner.activity.finish();
    }
}
