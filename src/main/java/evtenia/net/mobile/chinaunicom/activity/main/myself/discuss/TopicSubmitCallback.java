/*
 * Receives the reply to a submit request. onFinish clears the loading flag, closes the wait dialog
 * and parses the bytes as a common response whose header code picks the toast. Only code 1
 * dismisses the input dialog, so on failure the typed text stays. onError shows a network toast
 * and closes the wait dialog, and onCancel only closes it.
 */
package evtenia.net.mobile.chinaunicom.activity.main.myself.discuss;

import android.app.Dialog;
import android.widget.Toast;

import evtenia.net.proto.mobile.message.response.CommonResponseProto;
import evtenia.net.proto.mobile.message.response.ResponseHeaderProto;
import evtenia.net.mobile.chinaunicom.R;
import evtenia.net.mobile.chinaunicom.utils.RequestCallback;

class TopicSubmitCallback implements RequestCallback {
    final DiscussCommentActivity activity;
    final Dialog dialog;

    TopicSubmitCallback(DiscussCommentActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    public void onFinish(byte[] result) {
        activity.loading = false;
		activity.closeDialog();
		// A null result skips parsing and shows no toast, though the wait dialog is still closed.
		if(result != null){
			try {
				// parseFrom throws on bytes that are not a valid message. The catch logs the error
				// and shows no toast.
				ResponseHeaderProto.ResponseHeader header = CommonResponseProto.CommonResponse.parseFrom(result).getHeader();
				if(header.getCode() == 1){
					Toast.makeText(activity.mContext, R.string.topic_submit_success, Toast.LENGTH_SHORT).show();
                    dialog.dismiss();
				}else if(header.getCode() == 0){
					Toast.makeText(activity.mContext, R.string.topic_submit_fail, Toast.LENGTH_SHORT).show();
				}else{
					Toast.makeText(activity.mContext, R.string.topic_submit_fail, Toast.LENGTH_SHORT).show();
				}
			} catch (Exception e) {
				e.printStackTrace();
				activity.closeDialog();
			}
		}
		activity.closeDialog();
    }

    public void onError() {
        Toast.makeText(activity.mContext, R.string.network_error, Toast.LENGTH_SHORT).show();
        activity.closeDialog();
    }

    public void onCancel() {
        activity.closeDialog();
    }
}
