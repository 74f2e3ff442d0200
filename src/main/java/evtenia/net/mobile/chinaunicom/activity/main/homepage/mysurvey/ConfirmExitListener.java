/*
 * Dialog button handler that ends StartSurveyActivity, handing activity.answeredState back to the
 * caller as the isAnswered extra with result code 1.
 */
package evtenia.net.mobile.chinaunicom.activity.main.homepage.mysurvey;

import android.content.DialogInterface;
import android.content.Intent;

class ConfirmExitListener implements DialogInterface.OnClickListener {
    final StartSurveyActivity activity;

    ConfirmExitListener(StartSurveyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface arg0, int arg1) {
        Intent data = new Intent();
        data.putExtra("isAnswered", activity.answeredState);
        // setResult has to come before finish() so the caller receives code 1 and the extra.
        activity.setResult(1, data);
        activity.finish();
    }
}
