/*
 * Receives the result of a comment submission. The reply is parsed as a CommonResponse; header
 * code 1 shows a success toast, empties the editor, dismisses the input dialog and reloads the
 * comments, and any other code shows a failure toast. Each callback closes the wait dialog.
 */
package evtenia.net.mobile.chinaunicom.activity.main.question;

import android.app.Dialog;
import android.widget.Toast;

import evtenia.net.mobile.chinaunicom.R;
import evtenia.net.mobile.chinaunicom.utils.RequestCallback;
import evtenia.net.proto.mobile.message.response.CommonResponseProto;
import evtenia.net.proto.mobile.message.response.ResponseHeaderProto;

class SubmitCallback implements RequestCallback {
    final QuestionAnswerActivity activity;
    final Dialog dialog;

    SubmitCallback(QuestionAnswerActivity qaa, Dialog d) {
        activity = qaa;
        dialog = d;
    }

    @Override
    public void onCancel() {
        activity.closeDialog();
    }

    @Override
    public void onError() {
        // A network error leaves the input dialog and its text in place so the text can be sent
        // again.
        Toast.makeText(activity.mContext, R.string.network_error, Toast.LENGTH_SHORT).show();
        activity.closeDialog();
    }

    @Override
    public void onFinish(byte data[]) {
        activity.loading = false;
        activity.closeDialog();
        if (data != null) {
            try {
                CommonResponseProto.CommonResponse response = CommonResponseProto.CommonResponse.parseFrom(data);

                ResponseHeaderProto.ResponseHeader header = response.getHeader();
                if (header.getCode() == 1) {
                    Toast.makeText(activity.mContext, R.string.topic_submit_success, Toast.LENGTH_SHORT).show();
                    activity.contentEditText.getText().clear();
                    dialog.dismiss();
                    // Reloads the comments, passing a fixed non-empty string as the argument.
                    activity.loadComments("更新");
                } else if (header.getCode() == 0) {
                    Toast.makeText(activity.mContext, R.string.topic_submit_fail, Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(activity.mContext, R.string.topic_submit_fail, Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                e.printStackTrace();
                activity.closeDialog();
            }
        }
        activity.closeDialog();
    }
}
