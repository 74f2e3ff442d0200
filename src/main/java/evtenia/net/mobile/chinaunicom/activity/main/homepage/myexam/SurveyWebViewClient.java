/*
 * Navigation interceptor for SurveyActivity's web view. URLs containing survey_detail_pad.jsp open
 * SubjectSurveyActivity, with the URL passed as the "url" extra. Every other URL first gets the
 * session cookie copied into the web view's cookie store. It then sets the activity's loaded and
 * ready flags and is loaded in place.
 */
package evtenia.net.mobile.chinaunicom.activity.main.homepage.myexam;

import android.content.Intent;
import android.util.Log;
import android.webkit.CookieSyncManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import evtenia.net.mobile.chinaunicom.utils.LogUtil;

class SurveyWebViewClient extends WebViewClient {
    final SurveyActivity activity;

    SurveyWebViewClient(SurveyActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public boolean shouldOverrideUrlLoading(final WebView view, String url) {
        // 拦截点击的调查题目的地址并转向单个的调查项
        if (url.contains("survey_detail_pad.jsp")) {
            // 点击的页面是调查的详细页面，启动调查问卷的问题页面
            Intent intent = new Intent(activity, SubjectSurveyActivity.class);
            intent.putExtra("url", url);
            activity.startActivity(intent);
            LogUtil.logError("拦截的URL：" + url);
        } else {
            // The cookie is only written when the activity holds a session cookie; otherwise the
            // URL is loaded without one being set here.
            if (activity.sessionCookie != null) {
                // 设置WebVeiw的Session ID
                String cookieString = "JSESSIONID" + "=" + activity.sessionCookie.getValue();
                activity.cookieManager.setCookie(activity.sessionCookie.getDomain(), cookieString);
                CookieSyncManager.getInstance().sync();
            }

            Log.d("loadUrl-------------------------->", url);

            // Reached only after survey_detail_pad.jsp has been ruled out, so loaded is true for
            // other survey_detail URLs and false for, say, a survey_list URL.
            if (-1 != url.indexOf("survey_detail")) {
                // 记录问卷页面已经被加载
                activity.loaded = true;
            } else {
                // 记录问卷页面未被加载
                activity.loaded = false;
            }

            // This check is made on its own, separate from the one above, so a URL containing both
            // survey_detail and survey_list sets both flags.
            if (-1 != url.indexOf("survey_list")) {
                // 记录问卷列表页面已经被加载
                activity.ready = true;
            } else {
                // 记录问卷列表页面未被加载
                activity.ready = false;
            }

            view.loadUrl(url);
        }
        // Both branches return true, so the WebView never loads an intercepted URL itself; the
        // detail page opens only in the new activity.
        return true;
    }
}
