/*
 * WebViewClient that logs every navigation and loads it again in SubjectSurveyActivity's own web
 * view.
 */
package evtenia.net.mobile.chinaunicom.activity.main.homepage.myexam;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import evtenia.net.mobile.chinaunicom.utils.LogUtil;

class SubjectSurveyWebViewClient extends WebViewClient {
    final SubjectSurveyActivity activity;

    SubjectSurveyWebViewClient(SubjectSurveyActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean shouldOverrideUrlLoading(final WebView view, String url) {
        LogUtil.logInfo("url：" + url);
        activity.webView.loadUrl(url);
        // Returning true tells the WebView the URL was handled here, so it does not also load it
        // on its own.
        return true;
    }
}
