/*
 * Receives messages whose data bundle carries a "url" entry and asks Mp3Service to play that
 * address. Any failure becomes a printed stack trace and an error toast.
 */
package evtenia.net.mobile.chinaunicom.service;

import android.os.Handler;
import android.os.Message;

import evtenia.net.mobile.chinaunicom.R;
import evtenia.net.mobile.chinaunicom.utils.ToastUtil;

class Mp3PlayHandler extends Handler {
    final Mp3Service service;

    Mp3PlayHandler(final Mp3Service service) {
        // The no-argument Handler constructor binds to the looper of the thread that creates it,
        // so handleMessage runs on that thread.
        super();
        this.service = service;
    }

    @Override
    public void handleMessage(final Message message) {
        // Bundle.getString yields null when the message has no "url" entry.
        final String string = message.getData().getString("url");
        try {
            this.service.playFromUrl(string);
        }
        catch (Exception ex) {
            ex.printStackTrace();
            ToastUtil.showResToast(R.string.mp3_play_error_hint);
        }
    }
}
