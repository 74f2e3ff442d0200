/*
 * Runnable that calls openUserInfoIfNeeded on the NewMainActivity given to its constructor.
 */
package evtenia.net.mobile.chinaunicom.activity.main;

class ActivityInitRunnable implements Runnable {

    final NewMainActivity activity;

    ActivityInitRunnable(NewMainActivity param) {
        activity = param;
    }

    public void run() {
        activity.openUserInfoIfNeeded();
    }
}
