/*
 * Handles the server reply to a request that deletes one message shown in MyMessageActivity. On
 * success it removes the message from the activity's list, refreshes the adapter, lowers the
 * current user's unread count if the message was unread, and posts a toast. Every outcome first
 * hides the loading view.
 */
package evtenia.net.mobile.chinaunicom.activity.main.homepage.mymessage;

import android.view.View;
import android.widget.Toast;

import evtenia.net.proto.mobile.message.response.CommonResponseProto;
import evtenia.net.mobile.chinaunicom.R;
import evtenia.net.mobile.chinaunicom.library.LocalSong;
import evtenia.net.mobile.chinaunicom.utils.RequestCallback;
import evtenia.net.mobile.chinaunicom.utils.ToastUtil;

class MyMessageDeleteCallback implements RequestCallback {

	MyMessageActivity activity;
	LocalSong message;

	MyMessageDeleteCallback(MyMessageActivity activity, LocalSong message) {
		this.activity = activity;
		this.message = message;
	}

	@Override
	public void onFinish(byte[] cache) {
		activity.loadingView.setVisibility(View.GONE);
		if (cache != null) {
			try {
				CommonResponseProto.CommonResponse proto = CommonResponseProto.CommonResponse.PARSER.parseFrom(cache);
				// A header code of 1 is the only success value; any other code leaves the list
				// unchanged.
				if (proto.getHeader().getCode() == 1) {
					activity.messages.remove(message);
					activity.adapter.notifyDataSetChanged();
					// an unread message was deleted
					if (!message.isSelected()) {
						activity.app.getCurrentUser().decreaseUnreadCount();
					}
					ToastUtil.postToast("删除消息成功!", Toast.LENGTH_LONG);
				} else {
					ToastUtil.postToast("删除消息失败!", Toast.LENGTH_LONG);
				}
			} catch (Exception e) {
				// A failed parse and an exception thrown while updating the list both end in the
				// generic failure toast.
				e.printStackTrace();
				ToastUtil.postToast("操作失败!", Toast.LENGTH_LONG);
			}
		} else {
			ToastUtil.postToast("操作失败!", Toast.LENGTH_LONG);
		}
	}

	@Override
	public void onError() {
		activity.loadingView.setVisibility(View.GONE);
		ToastUtil.postResToast(R.string.network_error, Toast.LENGTH_LONG);
		// Error and cancel also close the activity's dialog, which onFinish does not do.
		activity.closeDialog();
	}

	@Override
	public void onCancel() {
		activity.loadingView.setVisibility(View.GONE);
		activity.closeDialog();
	}

}
