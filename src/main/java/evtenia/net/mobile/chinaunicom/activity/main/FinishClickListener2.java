package evtenia.net.mobile.chinaunicom.activity.main;

import android.view.View;

class FinishClickListener2 implements View.OnClickListener {
    final UserInfoWebActivity activity;
    FinishClickListener2(UserInfoWebActivity param) {
        this.activity = param;
    }

    public void onClick(View paramAnonymousView) {
        activity.finish();
    }
}
