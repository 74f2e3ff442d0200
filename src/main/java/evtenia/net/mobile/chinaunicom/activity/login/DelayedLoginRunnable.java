/*
 * UMLoginActivity.delayedJump posts this runnable; when it runs, it starts the login request with
 * false as its argument.
 */
package evtenia.net.mobile.chinaunicom.activity.login;

class DelayedLoginRunnable implements Runnable {
    final UMLoginActivity activity;

    DelayedLoginRunnable(UMLoginActivity uMLoginActivity) {
        this.activity = uMLoginActivity;
    }

    @Override
    public void run() {
        this.activity.startLogin(false);
    }
}
