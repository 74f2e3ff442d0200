/*
 * Click listener that closes the given DataWebViewAcitvity when its view is tapped.
 */
package evtenia.net.mobile.chinaunicom.activity.main;

import android.view.View;

class FinishClickListener implements View.OnClickListener {
    final DataWebViewAcitvity activity;

    FinishClickListener(DataWebViewAcitvity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.finish();
    }
}
