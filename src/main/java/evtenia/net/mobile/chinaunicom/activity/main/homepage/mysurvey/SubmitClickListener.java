/*
 * Dialog button handler that posts SubmitRunnable on a new Handler 300 ms later. That runnable
 * shows the wait dialog and calls doSubmit on this listener's activity.
 */
package evtenia.net.mobile.chinaunicom.activity.main.homepage.mysurvey;

import android.content.DialogInterface;
import android.os.Handler;

class SubmitClickListener implements DialogInterface.OnClickListener {
    final StartSurveyActivity activity;

    SubmitClickListener(StartSurveyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface arg0, int arg1) {
        new Handler().postDelayed(new SubmitRunnable(this), 300);

    }
}
