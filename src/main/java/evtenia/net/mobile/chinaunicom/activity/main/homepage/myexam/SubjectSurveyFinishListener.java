/*
 * Click handler that closes SubjectSurveyActivity by calling finish.
 */
package evtenia.net.mobile.chinaunicom.activity.main.homepage.myexam;

import android.view.View;

class SubjectSurveyFinishListener implements View.OnClickListener {
    final SubjectSurveyActivity activity;

    SubjectSurveyFinishListener(SubjectSurveyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
