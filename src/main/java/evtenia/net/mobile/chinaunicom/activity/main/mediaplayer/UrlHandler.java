/*
 * Stores the play URL carried in a message's "url" bundle entry and starts playback from it. If
 * starting throws, the error is logged and the fragment's play error view is shown.
 */
package evtenia.net.mobile.chinaunicom.activity.main.mediaplayer;

import android.os.Handler;
import android.os.Message;

// 播放地址处理器
class UrlHandler extends Handler {
    final Mp4PlayerFragment activity;

    UrlHandler(Mp4PlayerFragment activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        activity.proxyUrl = msg.getData().getString("url");
        try {
            activity.startDirectPlayback();
        } catch (Exception e) {
            e.printStackTrace();
            activity.showPlayError();
        }
    }
}
