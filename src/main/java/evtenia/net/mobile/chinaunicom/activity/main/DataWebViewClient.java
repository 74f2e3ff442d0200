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

    public void onReceivedError(WebView paramAnonymousWebView,
            int paramAnonymousInt, String paramAnonymousString1,
            String paramAnonymousString2) {
        Toast.makeText(activity, "资料加载失败，请与管理员联系！",
                1).show();
        activity.finish();
    }

    public void onReceivedSslError(WebView paramAnonymousWebView,
            SslErrorHandler paramAnonymousSslErrorHandler,
            SslError paramAnonymousSslError) {
        // Do not load pages whose certificate failed validation
        paramAnonymousSslErrorHandler.cancel();
    }

    public boolean shouldOverrideUrlLoading(WebView paramAnonymousWebView,
            String paramAnonymousString) {
        paramAnonymousWebView.loadUrl(paramAnonymousString);
        return true;
    }
}
