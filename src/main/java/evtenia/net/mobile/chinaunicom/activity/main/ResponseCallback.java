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

    public void onFinish(byte[] paramAnonymousArrayOfByte) {
        try {
            if (paramAnonymousArrayOfByte != null)
                if (CommonResponseProto.CommonResponse.parseFrom(paramAnonymousArrayOfByte)
                        .getHeader().getCode() == 1)
                    activity.courseStore.resetUserPerformance();
            return;
        } catch (Exception localException) {
            localException.printStackTrace();
        }
    }
}
