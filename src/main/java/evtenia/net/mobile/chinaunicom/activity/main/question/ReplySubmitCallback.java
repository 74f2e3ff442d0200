/*
 * Handles the server reply to a submitted comment. It decodes the common response, and on success
 * it raises the comment counter and dismisses the dialog it was given. Every outcome closes the
 * activity's loading dialog, and cancel or error leave the counter unchanged.
 */
package evtenia.net.mobile.chinaunicom.activity.main.question;

import android.app.Dialog;
import android.widget.Toast;

import evtenia.net.proto.mobile.message.response.CommonResponseProto;
import evtenia.net.proto.mobile.message.response.ResponseHeaderProto;
import evtenia.net.mobile.chinaunicom.R;
import evtenia.net.mobile.chinaunicom.utils.RequestCallback;

class ReplySubmitCallback implements RequestCallback {

  final QuestionActivity activity;
  final Dialog dialog;

  ReplySubmitCallback(QuestionActivity activity, Dialog dialog) {
    this.activity = activity;
    this.dialog = dialog;
  }

  @Override
  public void onCancel() {
    activity.closeDialog();
  }

  @Override
  public void onError() {
    Toast.makeText(activity.mContext, R.string.network_error,
        Toast.LENGTH_SHORT).show();
    activity.closeDialog();
  }

  @Override
  public void onFinish(byte[] data) {
    // isLoading is cleared only in onFinish, including when the body is null.
    activity.isLoading = false;
    activity.closeDialog();

    if (data != null) {
      try {
        final CommonResponseProto.CommonResponse dec = CommonResponseProto.CommonResponse.parseFrom(data);
        final ResponseHeaderProto.ResponseHeader h = dec.getHeader();
        // Header code 1 means success. Code 0 and any other code show the same failure toast and
        // leave the given dialog open.
        if (h.getCode() == 1) {
          // The reply count is kept in the draft item's pageSize, so a count of 4 is stored and
          // shown as 5.
          activity.draftItem.setPageSize(activity.draftItem.getPageSize() + 1);
          activity.commentCountText.setText(String.valueOf(activity.draftItem.getPageSize()));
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
        // A body that fails to parse is only logged, and no toast is shown.
        e.printStackTrace();
        activity.closeDialog();
      }
    }
    activity.closeDialog();
  }
}
