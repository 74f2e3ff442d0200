/*
 * Web view client for the answers screen that cancels the page load on every SSL certificate
 * error.
 */
package evtenia.net.mobile.chinaunicom.activity.main.question;

import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

class SslAcceptingWebViewClient extends WebViewClient {

    final QuestionAnswerActivity activity;

    SslAcceptingWebViewClient(QuestionAnswerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler,
                                   SslError error) {
        // Canceling means a page that raises any certificate error does not load in this view.
        handler.cancel();
    }
}
