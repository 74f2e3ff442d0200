/*
 * Dialog button handler that cancels its dialog and changes nothing else, so the activity stays
 * open with its answers unchanged.
 */
package evtenia.net.mobile.chinaunicom.activity.main.homepage.mysurvey;

import android.content.DialogInterface;

class DismissDialogListener implements DialogInterface.OnClickListener {
    final StartSurveyActivity activity;

    DismissDialogListener(StartSurveyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface arg0, int arg1) {
        arg0.cancel();
    }
}
