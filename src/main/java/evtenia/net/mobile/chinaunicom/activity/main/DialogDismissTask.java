/*
 * Runnable, posted with a delay, that closes the owning activity's wait dialog once the load
 * timeout passes.
 */
package evtenia.net.mobile.chinaunicom.activity.main;

class DialogDismissTask implements Runnable {
    final WebViewAcitvity activity;

    DialogDismissTask(WebViewAcitvity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.closeDialog();
    }
}
