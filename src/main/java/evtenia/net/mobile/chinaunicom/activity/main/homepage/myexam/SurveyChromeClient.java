/*
 * Progress hook for SurveyActivity. When a page reaches 100 percent it closes the activity's
 * dialog. It then reads the loaded flag, set by SurveyWebViewClient for survey_detail URLs, to
 * show either the submit button or the refresh button, never both.
 */
package evtenia.net.mobile.chinaunicom.activity.main.homepage.myexam;

import android.view.View;
import android.webkit.WebView;

import evtenia.net.mobile.chinaunicom.activity.BaseActivity;

class SurveyChromeClient extends ExamWebChromeClient {
    final SurveyActivity activity;

    SurveyChromeClient(SurveyActivity activity, BaseActivity base) {
        // The base activity is passed on to ExamWebChromeClient, and the SurveyActivity is kept
        // for the button and dialog updates.
        super(base);
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(WebView view, int progress) {
        if (progress == 100) {
            activity.closeDialog();

            // 根据是否为调查问卷的问题详细页面切换刷新按钮和提交按钮
            if (activity.loaded) {
                // 显示提交按钮
                activity.refreshButton.setVisibility(View.GONE);
                activity.submitButton.setVisibility(View.VISIBLE);
            } else {
                // 显示刷新按钮
                activity.refreshButton.setVisibility(View.VISIBLE);
                activity.submitButton.setVisibility(View.GONE);
            }
        }
    }
}
