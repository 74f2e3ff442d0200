/*
 * Handles the server reply to posting a reply on the open topic. Every path closes the activity's
 * wait dialog; a CommonResponse with header code 1 also raises the topic's comment count kept in
 * tempItem's pageSize, updates its label and dismisses the reply dialog.
 */
package evtenia.net.mobile.chinaunicom.activity.main.myself.discuss;

import android.app.Dialog;
import android.widget.Toast;

import evtenia.net.mobile.chinaunicom.R;
import evtenia.net.mobile.chinaunicom.utils.RequestCallback;
import evtenia.net.proto.mobile.message.response.CommonResponseProto;
import evtenia.net.proto.mobile.message.response.ResponseHeaderProto;

class ReplySubmitCallback implements RequestCallback {
    final DiscussTopicActivity activity;
    final Dialog dialog;

    ReplySubmitCallback(DiscussTopicActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onCancel() {
        activity.closeDialog();

    }

    @Override
    public void onError() {
        // A network failure keeps the reply dialog open so the text can be sent again.
        Toast.makeText(activity.mContext, R.string.network_error, Toast.LENGTH_SHORT).show();
        activity.closeDialog();

    }

    @Override
    public void onFinish(byte[] data) {
        // Clearing loading first lets later submits through, even when parsing fails below.
        activity.loading = false;
        activity.closeDialog();
        // A null body shows no toast; only the wait dialog closes.
        if (data != null) {
            try {
                CommonResponseProto.CommonResponse response = CommonResponseProto.CommonResponse.parseFrom(data);
                ResponseHeaderProto.ResponseHeader header = response.getHeader();

                if (header.getCode() == 1) {
                    // pageSize is the comment count that TopicDetailCallback put into
                    // commentCount, e.g. 4 becomes 5 and the label shows 5; tempItem is set when a
                    // topic detail loads.
                    activity.tempItem.setPageSize(activity.tempItem.getPageSize() + 1);
                    activity.commentCount.setText(String.valueOf(activity.tempItem.getPageSize()));
                    Toast.makeText(activity.mContext, R.string.topic_submit_success, Toast.LENGTH_SHORT).show();
                    // Only success dismisses the dialog, so a failed reply keeps the typed text.
                    dialog.dismiss();
                } else if (header.getCode() == 0) {
                    Toast.makeText(activity.mContext, R.string.topic_submit_fail, Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(activity.mContext, R.string.topic_submit_fail, Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                // A parse failure is only logged, with no toast.
                e.printStackTrace();
                activity.closeDialog();
            }
        }
        activity.closeDialog();

    }


}
