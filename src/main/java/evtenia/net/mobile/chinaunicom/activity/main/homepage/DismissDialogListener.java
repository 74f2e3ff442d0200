/*
 * View click handler that closes the RoundCornerDialog it was built with. The activity reference
 * is stored, but onClick uses only the dialog.
 */
package evtenia.net.mobile.chinaunicom.activity.main.homepage;

import android.view.View;

import evtenia.net.mobile.chinaunicom.activity.main.base.widget.RoundCornerDialog;

class DismissDialogListener implements View.OnClickListener {
    final HomePageActivity activity;
    final RoundCornerDialog dialog;

    DismissDialogListener(HomePageActivity homePageActivity, RoundCornerDialog roundCornerDialog) {
        activity = homePageActivity;
        dialog = roundCornerDialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
    }
}
