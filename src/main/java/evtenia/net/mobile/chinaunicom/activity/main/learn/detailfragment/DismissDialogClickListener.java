/*
 * Closes the questionnaire dialog when its return button is pressed; the fragment reference is
 * stored, but onClick only cancels the dialog it was built with.
 */
package evtenia.net.mobile.chinaunicom.activity.main.learn.detailfragment;

import android.app.Dialog;
import android.view.View;

class DismissDialogClickListener implements View.OnClickListener {
    final QuestionnaireListFragment fragment;
    final Dialog dialog;

    DismissDialogClickListener(QuestionnaireListFragment questionnaireListFragment, Dialog dialog2) {
        fragment = questionnaireListFragment;
        dialog = dialog2;
    }

    @Override
    public void onClick(View v) {
        dialog.cancel();
    }
}
