/*
 * Drives the surface activity's progress refresh. Message 2 updates the progress and schedules
 * itself again for the next whole second. The loop stops while the user is seeking.
 */
package evtenia.net.mobile.chinaunicom.activity.main.mediaplayer;

import android.os.Handler;
import android.os.Message;

// Timer处理器
class TimerHandler extends Handler {
    final SurfaceActivity activity;

    TimerHandler(SurfaceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 2:
                int position = activity.updateProgress();
                if (!activity.seeking) {
                    // The delay lines the next tick up with the next whole second. For example,
                    // position 2300 gives 1000 - 300 = 700 ms.
                    sendMessageDelayed(obtainMessage(2), 1000 - (position % 1000));
                }
                break;
        }
    }
}
