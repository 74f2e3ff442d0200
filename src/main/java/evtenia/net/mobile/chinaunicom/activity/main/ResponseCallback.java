/*
 * RequestCallback that parses a finished response as a CommonResponse. It calls
 * resetUserPerformance on the activity's courseStore only when the header code is 1.
 */
package evtenia.net.mobile.chinaunicom.activity.main;

import evtenia.net.proto.mobile.message.response.CommonResponseProto;
import evtenia.net.mobile.chinaunicom.utils.RequestCallback;

class ResponseCallback implements RequestCallback {

    final NewMainActivity activity;

    ResponseCallback(NewMainActivity param) {
        activity = param;
    }

    public void onCancel() {
    }

    public void onError() {
    }

    public void onFinish(byte[] data) {
        try {
            // Null data and any other code leave the store untouched, as do cancel and error. A
            // parse failure is caught and its stack trace printed.
            if (data != null)
                if (CommonResponseProto.CommonResponse.parseFrom(data)
                        .getHeader().getCode() == 1)
                    activity.courseStore.resetUserPerformance();
            return;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
