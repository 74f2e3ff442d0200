/*
 * Chrome client for the subject survey web view that only logs once a page reports 100 percent
 * progress; lower progress values are ignored.
 */
package evtenia.net.mobile.chinaunicom.activity.main.homepage.myexam;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

import evtenia.net.mobile.chinaunicom.utils.LogUtil;

class SubjectSurveyChromeClient extends WebChromeClient {
    final SubjectSurveyActivity activity;

    SubjectSurveyChromeClient(SubjectSurveyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(WebView view, int progress) {
        if (100 == progress) {
            LogUtil.logError("加载完成");
        }
    }
}
