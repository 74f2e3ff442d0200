/*
 * Handles the server reply to joining or leaving a course. On success it sets the course's
 * coverPath, tells downloadChecker about the new state, shows a toast and sends the action to
 * uiHandler as the message code. Codes other than 0 and 1 show a timeout toast asking the user to
 * log in again.
 */
package evtenia.net.mobile.chinaunicom.activity.main.learn;

import android.os.Message;
import android.view.View;
import android.widget.Toast;

import evtenia.net.proto.mobile.message.response.CommonResponseProto;
import evtenia.net.proto.mobile.message.response.ResponseHeaderProto;
import evtenia.net.mobile.chinaunicom.utils.RequestCallback;

class CourseSelectionCallback implements RequestCallback {
	final CourseDetailActivity activity;
	/**
	 * 0 means leave; any other value means join. It is also sent as the uiHandler message code.
	 */
	final int action;

	CourseSelectionCallback(CourseDetailActivity activity, int action) {
		this.activity = activity;
		this.action = action;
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
				// Code 1 is success, code 0 is failure, and any other code shows the timeout
				// toast.
				if (mResponseHeader.getCode() == 1) {
					String text = "";
					if (action == 0) {
						text = "取消";
						activity.course.setCoverPath("0");
					} else {
						text = "加入";
						// When getSize is "A", coverPath is left as it was.
						if (activity.course.getSize() != null
								&& activity.course.getSize().equals("A")) {
						} else {
							activity.course.setCoverPath("1");
						}
					}
					// Called after the coverPath update, with the current isSelected and the
					// course id.
					activity.downloadChecker
							.updateSelected(activity.course.getIsSelected(),
									activity.course.getCourseId());
					Toast.makeText(activity, text + "选课成功!", Toast.LENGTH_LONG)
							.show();
					Message msg = new Message();
					// Action 0 shows the course as unselected; action 1 shows it as selected and
					// may start a pending download or chapter play.
					msg.what = action;
					activity.uiHandler.sendMessage(msg);
				} else if (mResponseHeader.getCode() == 0) {
					String text = "";
					if (action == 0) {
						text = "取消";
					} else {
						text = "加入";
					}
					Toast.makeText(activity, text + "选课失败!", Toast.LENGTH_LONG)
							.show();
				} else {
					Toast.makeText(activity, "连接超时,请重新登录!", Toast.LENGTH_LONG)
							.show();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		// The loading view is hidden on every path, including a null body.
		activity.loadingView.setVisibility(View.INVISIBLE);
	}
}
