/*
 * On click, calls showLoading to start the plate load again. The loading flag check makes a click
 * during an active load a no-op.
 */
package evtenia.net.mobile.chinaunicom.activity.main.question;

import android.view.View;

class PlateRetryClickListener implements View.OnClickListener {

    final QuestionPlateActivity activity;

    PlateRetryClickListener(QuestionPlateActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (!activity.loading) {
            activity.showLoading();
        }
    }
}
