/*
 * Click handler for the return button of the survey dialog built in
 * SurveyListActivity.bindDialogViews. That dialog is not cancelable, so the back key cannot close
 * it, and this button cancels it instead.
 */
package evtenia.net.mobile.chinaunicom.activity.main.homepage.mysurvey;

import android.app.Dialog;
import android.view.View;

class CloseDialogListener implements View.OnClickListener {
    final SurveyListActivity activity;
    private Dialog dialog;

    CloseDialogListener(SurveyListActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.cancel();
    }
}
