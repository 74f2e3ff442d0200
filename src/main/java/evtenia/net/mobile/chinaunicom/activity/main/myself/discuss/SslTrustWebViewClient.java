/*
 * WebView client for the topic screen that overrides only the TLS error callback. Every other page
 * event keeps the default WebViewClient behaviour.
 */
package evtenia.net.mobile.chinaunicom.activity.main.myself.discuss;

import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

class SslTrustWebViewClient extends WebViewClient {
    final DiscussTopicActivity activity;

    SslTrustWebViewClient(DiscussTopicActivity activity) {
        this.activity = activity;
    }

    /**
     * The WebView waits for cancel or proceed on each SSL error. This method always answers
     * cancel, which stops that load.
     */
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error){
        // refuse pages whose certificate cannot be verified
        handler.cancel() ;
    }
}
