/*
 * HttpResponseCallback.onFailure posts this runnable to the UI thread; running it changes nothing.
 */
package evtenia.net.mobile.chinaunicom.activity.login;

class EmptyRunnable implements Runnable {
    final HttpResponseCallback callback;

    EmptyRunnable(HttpResponseCallback httpResponseCallback) {
        this.callback = httpResponseCallback;
    }

    @Override
    public void run() {

    }
}
