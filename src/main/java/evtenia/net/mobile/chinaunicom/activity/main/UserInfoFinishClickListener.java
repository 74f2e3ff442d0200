/*
 * Closes the given user info activity when the view it listens to is clicked.
 */
package evtenia.net.mobile.chinaunicom.activity.main;

import android.view.View;

class UserInfoFinishClickListener implements View.OnClickListener {
    final UserInfoWebActivity activity;
    UserInfoFinishClickListener(UserInfoWebActivity param) {
        this.activity = param;
    }

    public void onClick(View v) {
        activity.finish();
    }
}
