/*
 * Handles the server reply to a submit made from an input dialog: every outcome closes the
 * activity's wait dialog, and a reply parsed as a CommonResponse has its header code pick the
 * toast.
 */
package evtenia.net.mobile.chinaunicom.activity.main.myself.discuss;

import android.app.Dialog;
import android.widget.Toast;

import evtenia.net.mobile.chinaunicom.R;
import evtenia.net.mobile.chinaunicom.utils.RequestCallback;
import evtenia.net.proto.mobile.message.response.CommonResponseProto;
import evtenia.net.proto.mobile.message.response.ResponseHeaderProto;

class CommentSubmitCallback implements RequestCallback {
    final DiscussTopicActivity activity;
    final Dialog dialog;

    CommentSubmitCallback(DiscussTopicActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onCancel() {
        activity.closeDialog();

    }

    /**
     * A network failure shows a network error toast and leaves the input dialog open.
     */
    @Override
    public void onError() {
        activity.closeDialog();
        Toast.makeText(activity.mContext, R.string.network_error, Toast.LENGTH_SHORT).show();

    }

    @Override
    public void onFinish(byte[] data) {
        // Clearing loading first lets a later submit through whatever happens below, since
        // SubmitTopicClickListener refuses to start while it is true.
        activity.loading = false;
        activity.closeDialog();
        // A null body shows no toast; only the wait dialog closes.
        if (data != null) {
            try {
                CommonResponseProto.CommonResponse response = CommonResponseProto.CommonResponse.parseFrom(data);
                ResponseHeaderProto.ResponseHeader header = response.getHeader();

                // Only code 1 dismisses the input dialog, so with code 0 or any other code the
                // typed text stays for another try.
                if (header.getCode() == 1) {
                    Toast.makeText(activity.mContext, R.string.topic_submit_success, Toast.LENGTH_SHORT).show();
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
