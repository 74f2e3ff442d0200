/*
 * Resizes the surface activity's video surface whenever a message arrives, without reading the
 * message.
 */
package evtenia.net.mobile.chinaunicom.activity.main.mediaplayer;

import android.os.Handler;
import android.os.Message;

// 延迟操作处理器
class DelayedActionHandler extends Handler {
    final SurfaceActivity activity;

    DelayedActionHandler(SurfaceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        activity.resizeSurface();
    }
}
