/*
 * Handles the server reply to an up or down vote on the current topic. upDownType picks which
 * counter to refresh on success: "1" means up, and any other value means down. Cancel, error and
 * every finish close the activity's loading dialog.
 */
package evtenia.net.mobile.chinaunicom.activity.main.question;

import android.widget.Toast;

import evtenia.net.proto.mobile.message.response.CommonResponseProto;
import evtenia.net.proto.mobile.message.response.ResponseHeaderProto;
import evtenia.net.mobile.chinaunicom.R;
import evtenia.net.mobile.chinaunicom.utils.RequestCallback;
import evtenia.net.mobile.chinaunicom.utils.ToastUtil;

class UpDownCallback implements RequestCallback {

  final QuestionActivity activity;
  final String upDownType;

  UpDownCallback(QuestionActivity activity, String upDownType) {
    this.activity = activity;
    this.upDownType = upDownType;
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
    activity.isLoading = false;
    activity.closeDialog();
    if (data != null) {
      try {
        final CommonResponseProto.CommonResponse dec = CommonResponseProto.CommonResponse.parseFrom(data);
        final ResponseHeaderProto.ResponseHeader h = dec.getHeader();
        if (h.getCode() == 1) {
          Toast.makeText(activity.mContext, R.string.topic_updown_submit_success,
              Toast.LENGTH_SHORT).show();
          activity.draftItem.setVisible(true);

          if ("1".equals(upDownType)) {
            // The shown count is the stored value plus one: up reads from offset and down from
            // total, so an offset of 7 shows 8. The draft item's stored values are left as they
            // are.
            activity.upCountText.setText(String.valueOf(activity.draftItem.getOffset() + 1));
          } else {
            activity.downCountText.setText(String.valueOf(activity.draftItem.getTotal() + 1));
          }
        } else if (h.getCode() == 0) {
          // On code 0 the server's message is shown if it is not empty; an empty message falls
          // back to the stock failure text.
          if("".equals(h.getMessage())){
            ToastUtil.showResToast(R.string.topic_updown_submit_fail);
          }else {
            ToastUtil.showToast(h.getMessage());
          }
        } else {
          Toast.makeText(activity.mContext, R.string.topic_updown_submit_fail,
              Toast.LENGTH_SHORT).show();
        }
      } catch (Exception e) {
        // A body that fails to parse is only logged.
        e.printStackTrace();
        activity.closeDialog();
      }
    }
    activity.closeDialog();
  }
}
