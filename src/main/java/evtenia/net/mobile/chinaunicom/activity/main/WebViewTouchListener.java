/*
 * Touch listener that passes every event to the activity's gestureDetector and returns its result,
 * so an event counts as consumed only when the detector reports handling it.
 */
package evtenia.net.mobile.chinaunicom.activity.main;

import android.view.MotionEvent;
import android.view.View;

class WebViewTouchListener implements View.OnTouchListener {
    final DataWebViewAcitvity activity;
    WebViewTouchListener(DataWebViewAcitvity param) {
        this.activity = param;
    }

    public boolean onTouch(View v, MotionEvent event) {
        return activity.gestureDetector.onTouchEvent(event);
    }
}
