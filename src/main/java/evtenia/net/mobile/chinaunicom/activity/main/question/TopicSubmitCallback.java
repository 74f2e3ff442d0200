/*
 * Handles the server reply to a new topic submission. The header of the common response decides
 * between a success toast, which also dismisses the dialog it was given, and a failure toast.
 * Cancel, error and every finish close the activity's loading dialog.
 */
package evtenia.net.mobile.chinaunicom.activity.main.question;

import android.app.Dialog;
import android.widget.Toast;

import evtenia.net.proto.mobile.message.response.CommonResponseProto;
import evtenia.net.proto.mobile.message.response.ResponseHeaderProto;
import evtenia.net.mobile.chinaunicom.R;
import evtenia.net.mobile.chinaunicom.utils.RequestCallback;

class TopicSubmitCallback implements RequestCallback {

  final QuestionActivity activity;
  final Dialog dialog;

  TopicSubmitCallback(QuestionActivity activity, Dialog dialog) {
    this.activity = activity;
    this.dialog = dialog;
  }

  @Override
  public void onCancel() {
    activity.closeDialog();
  }

  @Override
  public void onError() {
    activity.closeDialog();
    Toast.makeText(activity.mContext, R.string.network_error,
        Toast.LENGTH_SHORT).show();
  }

  @Override
  public void onFinish(byte[] data) {
    activity.isLoading = false;
    activity.closeDialog();

    // A null body skips parsing and shows no toast; only the loading dialog is closed.
    if (data != null) {
      try {
        final CommonResponseProto.CommonResponse dec = CommonResponseProto.CommonResponse.parseFrom(data);
        final ResponseHeaderProto.ResponseHeader h = dec.getHeader();
        // Code 1 is success. Code 0 and any other code both give the failure toast and leave the
        // given dialog open.
        if (h.getCode() == 1) {
          Toast.makeText(activity.mContext, R.string.topic_submit_success,
              Toast.LENGTH_SHORT).show();
          dialog.dismiss();
        } else if (h.getCode() == 0) {
          Toast.makeText(activity.mContext, R.string.topic_submit_fail,
              Toast.LENGTH_SHORT).show();
        } else {
          Toast.makeText(activity.mContext, R.string.topic_submit_fail,
              Toast.LENGTH_SHORT).show();
        }
      } catch (Exception e) {
        // Parse failures are only logged, and the user sees no toast.
        e.printStackTrace();
        activity.closeDialog();
      }
    }
    activity.closeDialog();
  }

}
