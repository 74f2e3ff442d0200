/*
 * Handles the reply to an up or down vote, where voteType "1" updates the up count and any other
 * value the down count. Every path closes the wait dialog; a CommonResponse with header code 1
 * marks tempItem as voted, which both vote buttons check, and raises the shown count.
 */
package evtenia.net.mobile.chinaunicom.activity.main.myself.discuss;

import android.widget.Toast;

import evtenia.net.mobile.chinaunicom.R;
import evtenia.net.mobile.chinaunicom.utils.RequestCallback;
import evtenia.net.mobile.chinaunicom.utils.ToastUtil;
import evtenia.net.proto.mobile.message.response.CommonResponseProto;
import evtenia.net.proto.mobile.message.response.ResponseHeaderProto;

class VoteSubmitCallback implements RequestCallback {
    final DiscussTopicActivity activity;
    final String voteType;

    VoteSubmitCallback(DiscussTopicActivity activity, String voteType) {
        this.activity = activity;
        this.voteType = voteType;
    }

    @Override
    public void onCancel() {
        activity.closeDialog();

    }

    @Override
    public void onError() {
        // A network failure shows a toast and leaves tempItem unmarked, so the vote can be sent
        // again.
        Toast.makeText(activity.mContext, R.string.network_error, Toast.LENGTH_SHORT).show();
        activity.closeDialog();

    }

    @Override
    public void onFinish(byte[] data) {
        activity.loading = false;
        activity.closeDialog();
        // A null body shows nothing; only the wait dialog closes.
        if (data != null) {
            try {
                CommonResponseProto.CommonResponse response = CommonResponseProto.CommonResponse.parseFrom(data);
                ResponseHeaderProto.ResponseHeader header = response.getHeader();

                if (header.getCode() == 1) {
                    Toast.makeText(activity.mContext, R.string.topic_updown_submit_success, Toast.LENGTH_SHORT).show();
                    activity.tempItem.setVisible(true);
                    if ("1".equals(voteType)) {
                        // The label shows the stored count plus one, e.g. offset 5 shows 6;
                        // tempItem's counts themselves stay unchanged.
                        activity.upCount.setText(String.valueOf(activity.tempItem.getOffset() + 1));
                    } else {
                        activity.downCount.setText(String.valueOf(activity.tempItem.getTotal() + 1));
                    }
                } else if (header.getCode() == 0) {
                    // With code 0 the server's message is shown when present; an empty message
                    // falls back to the fail string.
                    if ("".equals(header.getMessage())) {
                        ToastUtil.showResToast(R.string.topic_updown_submit_fail);
                    } else {
                        ToastUtil.showToast(header.getMessage());
                    }
                } else {
                    // Any other code uses the fail string directly.
                    Toast.makeText(activity.mContext, R.string.topic_updown_submit_fail, Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                e.printStackTrace();
                activity.closeDialog();
            }
        }
        activity.closeDialog();

    }


}
