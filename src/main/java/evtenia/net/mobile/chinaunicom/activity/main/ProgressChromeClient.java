/*
 * WebChromeClient that calls closeDialog on the DataWebViewAcitvity once page load progress
 * reaches 100; intermediate progress values are ignored.
 */
package evtenia.net.mobile.chinaunicom.activity.main;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

class ProgressChromeClient extends WebChromeClient {
    final DataWebViewAcitvity activity;
    ProgressChromeClient(DataWebViewAcitvity param) {
        this.activity = param;
    }

    public void onProgressChanged(WebView view,
            int newProgress) {
        if (newProgress == 100) {
            activity.closeDialog();
        }
    }
}
