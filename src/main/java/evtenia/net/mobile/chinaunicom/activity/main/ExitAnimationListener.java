/*
 * On click, plays ScaleOutAnimation on the tabHost and posts ExitRunnable 800 ms later, so the 700
 * ms animation finishes before the activity is torn down.
 */
package evtenia.net.mobile.chinaunicom.activity.main;

import android.content.DialogInterface;
import android.os.Handler;

class ExitAnimationListener implements
        DialogInterface.OnClickListener {

    final NewMainActivity activity;
    ExitAnimationListener(NewMainActivity param) {
        this.activity = param;
    }

    public void onClick(DialogInterface dialog, int which) {
        activity.tabHost.startAnimation(new ScaleOutAnimation());
        new Handler().postDelayed(new ExitRunnable(this), 800L);
    }
}
