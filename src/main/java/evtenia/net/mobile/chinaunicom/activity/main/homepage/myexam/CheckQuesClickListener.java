/*
 * Click handler that asks the page loaded in SubjectSurveyActivity's web view to run its checkQues
 * script function; nothing comes back to Java from the call.
 */
package evtenia.net.mobile.chinaunicom.activity.main.homepage.myexam;

import android.view.View;

class CheckQuesClickListener implements View.OnClickListener {
    final SubjectSurveyActivity activity;

    CheckQuesClickListener(SubjectSurveyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Javascript delegate method call.
        activity.webView.loadUrl("javascript:checkQues()");
    }
}
