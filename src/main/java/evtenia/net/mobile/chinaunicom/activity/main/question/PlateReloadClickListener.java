/*
 * Calls showLoading on click, but only while the activity's loading flag is clear, so taps during
 * a running request do nothing.
 */
package evtenia.net.mobile.chinaunicom.activity.main.question;

import android.view.View;

class PlateReloadClickListener implements View.OnClickListener {

    final QuestionPlateActivity activity;

    PlateReloadClickListener(QuestionPlateActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (!activity.loading) {
            activity.showLoading();
        }
    }
}
