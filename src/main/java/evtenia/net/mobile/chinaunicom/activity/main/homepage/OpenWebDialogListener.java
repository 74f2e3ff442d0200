/*
 * Click handler that closes the given RoundCornerDialog and then starts QimoocWebActivity from
 * HomePageActivity with an explicit intent.
 */
package evtenia.net.mobile.chinaunicom.activity.main.homepage;

import android.content.Intent;
import android.view.View;

import evtenia.net.mobile.chinaunicom.activity.main.base.widget.RoundCornerDialog;
import evtenia.net.mobile.chinaunicom.activity.main.homepage.apply.QimoocWebActivity;

class OpenWebDialogListener implements View.OnClickListener {
    final HomePageActivity activity;
    final RoundCornerDialog dialog;

    OpenWebDialogListener(HomePageActivity homePageActivity, RoundCornerDialog roundCornerDialog) {
        activity = homePageActivity;
        dialog = roundCornerDialog;
    }

    @Override
    public void onClick(View v) {
        // The dialog is closed before the new screen starts, so it is not still showing when the
        // user comes back.
        dialog.dismiss();
        Intent intent = new Intent();
        intent.setClass(activity, QimoocWebActivity.class);
        activity.startActivity(intent);
    }
}
