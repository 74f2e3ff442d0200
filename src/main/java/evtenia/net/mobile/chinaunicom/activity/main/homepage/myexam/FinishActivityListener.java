/*
 * Handles any dialog button press, ignoring which button it was, by clearing all cookies through
 * the exam screen's cookie manager and then finishing that screen.
 */
package evtenia.net.mobile.chinaunicom.activity.main.homepage.myexam;

import android.content.DialogInterface;

class FinishActivityListener implements DialogInterface.OnClickListener {
    final StartExamActivity activity;

    FinishActivityListener(StartExamActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.cookieManager.removeAllCookie();
        activity.finish();
    }
}
