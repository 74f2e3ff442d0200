/*
 * Handles the server reply to an add or remove favorite request on the course detail screen. Every
 * outcome hides the loading view. On success the course's publishDate is updated, a toast is shown
 * and uiHandler is told to redraw the favorite icon. Failures show an add or remove specific
 * toast, or a generic one.
 */
package evtenia.net.mobile.chinaunicom.activity.main.learn;

import android.os.Message;
import android.view.View;
import android.widget.Toast;

import evtenia.net.proto.mobile.message.response.CommonResponseProto;
import evtenia.net.proto.mobile.message.response.ResponseHeaderProto;
import evtenia.net.mobile.chinaunicom.utils.RequestCallback;
import evtenia.net.mobile.chinaunicom.utils.ToastUtil;

class CourseCollectCallback implements RequestCallback {
	final CourseDetailActivity activity;
	/**
	 * 1 means add; any other value means remove.
	 */
	final int action;

	CourseCollectCallback(CourseDetailActivity activity, int action) {
		this.activity = activity;
		this.action = action;
	}

	@Override
	public void onCancel() {
		// The loading view is hidden only if it is still visible.
		if (activity.loadingView.getVisibility() == View.VISIBLE) {
			activity.loadingView.setVisibility(View.INVISIBLE);
		}
	}

	@Override
	public void onError() {
		if (activity.loadingView.getVisibility() == View.VISIBLE) {
			activity.loadingView.setVisibility(View.INVISIBLE);
		}
		if (action == 1) {
			ToastUtil.postToast("添加收藏失败!", Toast.LENGTH_LONG);
		} else {
			ToastUtil.postToast("取消收藏失败!", Toast.LENGTH_LONG);
		}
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
				// Header code 1 is success: publishDate becomes "1" after adding or "0" after
				// removing. Message 2 or 3 then switches the favorite icon and label.
				if (mResponseHeader.getCode() == 1) {
					Message msg = new Message();
					if (action == 1) {
						activity.course.setPublishDate("1");
						ToastUtil.postToast("添加收藏成功!", Toast.LENGTH_LONG);
						msg.what = 2;
					} else {
						activity.course.setPublishDate("0");
						ToastUtil.postToast("取消收藏成功!", Toast.LENGTH_LONG);
						msg.what = 3;
					}
					activity.uiHandler.sendMessage(msg);
				} else {
					if (action == 1) {
						ToastUtil.postToast("添加收藏失败!", Toast.LENGTH_LONG);
					} else {
						ToastUtil.postToast("取消收藏失败!", Toast.LENGTH_LONG);
					}
				}
			} catch (Exception e) {
				// A body that fails to parse gives the generic failure toast.
				e.printStackTrace();
				ToastUtil.postToast("操作失败!", Toast.LENGTH_LONG);
			}
		} else {
			// A null body is treated as a generic failure too.
			ToastUtil.postToast("操作失败!", Toast.LENGTH_LONG);
		}
	}
}
