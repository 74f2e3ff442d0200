/*
 * Handles the server reply to a request whose success hides the adopt button. On cancel or network
 * error it only closes the wait dialog, with a toast for the error. On finish it parses a common
 * response and reads the header code. A code of 1 hides the adopt button, shows a toast and sets
 * isAdopted; 0 shows a failure toast; any other code changes nothing.
 */
package evtenia.net.mobile.chinaunicom.activity.main.question;

import android.view.View;
import android.widget.Toast;

import evtenia.net.proto.mobile.message.response.CommonResponseProto;
import evtenia.net.proto.mobile.message.response.ResponseHeaderProto;
import evtenia.net.mobile.chinaunicom.R;
import evtenia.net.mobile.chinaunicom.utils.RequestCallback;

class AnswerSubmitCallback implements RequestCallback {

    final QuestionAnswerActivity activity;

    AnswerSubmitCallback(QuestionAnswerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel() {
        activity.closeDialog();
    }

    @Override
    public void onError() {
        Toast.makeText(activity.appContext, R.string.network_error, Toast.LENGTH_SHORT).show();
        activity.closeDialog();
    }

    @Override
    public void onFinish(byte ret[]) {
        // The loading flag is cleared only on finish; onCancel and onError leave it as it is.
        activity.loading = false;
        activity.closeDialog();

        // A null body gets the same result as an unknown code: the dialog closes and no toast
        // appears.
        if (ret != null) {
            try {
                CommonResponseProto.CommonResponse rsp = CommonResponseProto.CommonResponse.parseFrom(ret);
                ResponseHeaderProto.ResponseHeader header = rsp.getHeader();

                if (header.getCode() == 1) {
                    activity.adoptButton.setVisibility(View.GONE);
                    Toast.makeText(activity.appContext, "成功", Toast.LENGTH_SHORT).show();
                    activity.isAdopted = true;
                } else if (header.getCode() == 0) {
                    Toast.makeText(activity.appContext, "失败", Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                // A body that fails to parse is only logged, and the activity state is left
                // untouched.
                e.printStackTrace();
                activity.closeDialog();
            }
        }

        activity.closeDialog();
    }
}
