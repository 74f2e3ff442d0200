/*
 * Handles the server reply to a like request. Every outcome hides the loading view. On success it
 * calls setFree(true) on the course, shows a toast and sends message 4 to show the liked icon.
 */
package evtenia.net.mobile.chinaunicom.activity.main.learn;

import android.os.Message;
import android.view.View;
import android.widget.Toast;

import evtenia.net.proto.mobile.message.response.CommonResponseProto;
import evtenia.net.proto.mobile.message.response.ResponseHeaderProto;
import evtenia.net.mobile.chinaunicom.R;
import evtenia.net.mobile.chinaunicom.utils.RequestCallback;
import evtenia.net.mobile.chinaunicom.utils.ToastUtil;

class CourseLikeCallback implements RequestCallback {
	final CourseDetailActivity activity;

	CourseLikeCallback(CourseDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCancel() {
		if (activity.loadingView.getVisibility() == View.VISIBLE) {
			activity.loadingView.setVisibility(View.INVISIBLE);
		}
	}

	@Override
	public void onError() {
		if (activity.loadingView.getVisibility() == View.VISIBLE) {
			activity.loadingView.setVisibility(View.INVISIBLE);
		}
		// A transport error shows the network_error string, not the failure text.
		ToastUtil.postResToast(R.string.network_error, Toast.LENGTH_LONG);
	}

	@Override
	public void onFinish(byte[] result) {
		if (activity.loadingView.getVisibility() == View.VISIBLE) {
			activity.loadingView.setVisibility(View.INVISIBLE);
		}
		if (result != null) {
			try {
				// 先解析出首部
				ResponseHeaderProto.ResponseHeader mResponseHeader = CommonResponseProto.CommonResponse
						.parseFrom(result).getHeader();
				// Header code 1 is the only success; any other code shows the like failure toast.
				if (mResponseHeader.getCode() == 1) {
					activity.course.setFree(true);
					ToastUtil.postToast("点赞成功!", Toast.LENGTH_LONG);
					Message msg = new Message();
					msg.what = 4;
					activity.uiHandler.sendMessage(msg);
				} else {
					ToastUtil.postToast("点赞失败!", Toast.LENGTH_LONG);
				}
			} catch (Exception e) {
				// A body that fails to parse shows the generic failure toast, as does a null body.
				e.printStackTrace();
				ToastUtil.postToast("操作失败!", Toast.LENGTH_LONG);
			}
		} else {
			ToastUtil.postToast("操作失败!", Toast.LENGTH_LONG);
		}
	}
}
