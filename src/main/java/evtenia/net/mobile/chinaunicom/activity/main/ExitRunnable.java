/*
 * Runs after the exit animation: calls clearStack on the application's common utils, removes
 * downloaded courses, then finishes the activity.
 */
package evtenia.net.mobile.chinaunicom.activity.main;

import evtenia.net.mobile.chinaunicom.MlsApplication;

class ExitRunnable implements Runnable {

    final ExitAnimationListener owner;
    ExitRunnable(ExitAnimationListener param) {
        this.owner = param;
    }

    public void run() {
        ((MlsApplication) owner.activity.getApplication()).getCommonUtils().clearStack();
        owner.activity.removeDownloadedCourses();
        owner.activity.finish();
    }
}
