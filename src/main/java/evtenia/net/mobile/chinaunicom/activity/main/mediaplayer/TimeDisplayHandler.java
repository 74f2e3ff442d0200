/*
 * Shows the surface player's current position as mm:ss when a message arrives, but only once a
 * positive duration is known.
 */
package evtenia.net.mobile.chinaunicom.activity.main.mediaplayer;

import android.os.Handler;
import android.os.Message;

import java.text.SimpleDateFormat;

// 时间显示处理器
class TimeDisplayHandler extends Handler {
    final SurfaceActivity activity;

    TimeDisplayHandler(SurfaceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        int position = activity.mp.getCurrentPosition();
        // Until a positive duration is reported, the position text is left unchanged.
        if (activity.mp.getDuration() > 0) {
            activity.positionText.setText(new SimpleDateFormat("mm:ss").format(position));
        }
    }
}
