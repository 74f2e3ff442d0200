/*
 * WebViewClient for DataWebViewAcitvity. Any load error shows a long toast and finishes the
 * activity, and SSL certificate errors cancel the load. Every link navigation is loaded in the
 * same WebView.
 */
package evtenia.net.mobile.chinaunicom.activity.main;

import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

class DataWebViewClient extends WebViewClient {

    final DataWebViewAcitvity activity;
    DataWebViewClient(DataWebViewAcitvity param) {
        this.activity = param;
    }

    public void onReceivedError(WebView view,
            int errorCode, String description,
            String failingUrl) {
        Toast.makeText(activity, "资料加载失败，请与管理员联系！",
                Toast.LENGTH_LONG).show();
        activity.finish();
    }

    public void onReceivedSslError(WebView view,
            SslErrorHandler handler,
            SslError error) {
        // Do not load pages whose certificate failed validation
        handler.cancel();
    }

    /**
     * Returning true after loadUrl tells the WebView the app has handled the URL, which keeps
     * navigation inside this view instead of handing it elsewhere.
     */
    public boolean shouldOverrideUrlLoading(WebView view,
            String url) {
        view.loadUrl(url);
        return true;
    }
}
