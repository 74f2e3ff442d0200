/*
 * Click handler that asks the page in SurveyActivity's web view to run its refresh script
 * function; nothing is returned to Java.
 */
package evtenia.net.mobile.chinaunicom.activity.main.homepage.myexam;

import android.view.View;

class SurveyRefreshListener implements View.OnClickListener {
    final SurveyActivity activity;

    SurveyRefreshListener(SurveyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Javascript delegate method call.
        activity.webView.loadUrl("javascript:refresh()");
    }
}
