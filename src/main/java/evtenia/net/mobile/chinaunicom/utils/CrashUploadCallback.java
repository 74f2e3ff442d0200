/*
 * Handles the reply to a crash-log upload started by CrashLogUtil.uploadCrashLogs. A response
 * whose header code is 1 deletes the local log file. Cancellation, an error, any other code or an
 * unparseable body writes the last log of the list back to the file, but only when resend is true
 * and the list is not empty. A null response body does nothing.
 */
package evtenia.net.mobile.chinaunicom.utils;

import java.util.List;

import evtenia.net.mobile.chinaunicom.model.log.ErrorLog;
import evtenia.net.proto.mobile.message.response.CommonResponseProto;
import evtenia.net.proto.mobile.message.response.ResponseHeaderProto;

final class CrashUploadCallback implements RequestCallback {
    final boolean resend;
    /**
     * This raw list holds ErrorLog items, hence the casts below; only its last element is ever
     * written back.
     */
    final List logs;

    CrashUploadCallback(boolean resend, List logs) {
        this.resend = resend;
        this.logs = logs;
    }

    @Override
    public void onCancel() {
        if ((!this.resend) || (this.logs.size() == 0)) {
            return;
        }
        CrashLogUtil.writeCrashLog((ErrorLog) this.logs.get(this.logs.size() - 1));
    }

    @Override
    public void onError() {
        LogUtil.logDebug("onError");
        if ((!this.resend) || (this.logs.size() == 0))
            return;
        CrashLogUtil.writeCrashLog((ErrorLog) this.logs.get(this.logs.size() - 1));
    }

    @Override
    public void onFinish(byte[] b) {
        if (b == null)
            return;
        try {
            CommonResponseProto.CommonResponse response = CommonResponseProto.CommonResponse.parseFrom(b);
            ResponseHeaderProto.ResponseHeader header = response.getHeader();
            LogUtil.logDebug("header::" + header.getCode());
            if (header.getCode() == 1)
                CrashLogUtil.deleteCrashLogs();
            else if ((this.resend) && (this.logs.size() != 0))
                CrashLogUtil.writeCrashLog((ErrorLog) this.logs.get(this.logs.size() - 1));
        } catch (Exception e) {
            if ((this.resend) && (this.logs.size() != 0)) {
                CrashLogUtil.writeCrashLog((ErrorLog) this.logs.get(this.logs.size() - 1));
            }
            e.printStackTrace();
        }
    }
}
