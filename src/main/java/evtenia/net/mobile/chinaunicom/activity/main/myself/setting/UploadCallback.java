/*
 * Receives the HTTP outcome of the offline-record upload. onError sends code 3 to the activity's
 * handler, which shows the unsynced-count message. onFinish parses the reply as a CommonResponse
 * and, only when the header code is 1, resets the stored performance records and then sends code 2
 * for the success toast. A null reply, any other code or a parse failure sends nothing, and
 * onCancel does nothing.
 */
package evtenia.net.mobile.chinaunicom.activity.main.myself.setting;

import evtenia.net.mobile.chinaunicom.utils.RequestCallback;
import evtenia.net.proto.mobile.message.response.CommonResponseProto;

class UploadCallback implements RequestCallback {

    final SettingCenterActivity activity;

    UploadCallback(final SettingCenterActivity activity) {
        this.activity = activity;
    }

    public void onCancel() {

    }

    public void onError() {
        activity.handler.sendEmptyMessage(3);
    }

    public void onFinish(final byte[] rsp) {
        try {
            if (rsp != null) {
                if (1 == CommonResponseProto.CommonResponse.parseFrom(rsp).getHeader().getCode()) {
                    // Local records are reset before the success message is sent, so the toast
                    // follows the reset.
                    activity.cacheManager.resetUserPerformance();
                    activity.handler.sendEmptyMessage(2);
                }
            }
        } catch (final Exception e) {
            e.printStackTrace();
        }
    }
}
