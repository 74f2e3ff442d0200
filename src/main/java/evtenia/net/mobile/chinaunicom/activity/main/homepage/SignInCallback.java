/*
 * Handles the sign-in response, and every outcome closes the activity's dialog. Header code 1
 * shows a success toast, while any other code, a parse failure or a network error shows the
 * network-error toast. A null body closes the dialog without a toast.
 */
package evtenia.net.mobile.chinaunicom.activity.main.homepage;

import android.widget.Toast;

import evtenia.net.proto.mobile.message.response.CommonResponseProto.CommonResponse;
import evtenia.net.proto.mobile.message.response.ResponseHeaderProto.ResponseHeader;
import evtenia.net.mobile.chinaunicom.R;
import evtenia.net.mobile.chinaunicom.utils.RequestCallback;

/** 签到请求返回的后续操作 **/
class SignInCallback implements RequestCallback {
	final HomePageActivity activity;

	SignInCallback(HomePageActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCancel() {
		activity.closeDialog();
	}

	@Override
	public void onError() {
		activity.closeDialog();
		Toast.makeText(activity, R.string.network_error, Toast.LENGTH_SHORT)
				.show();
	}

	@Override
	public void onFinish(byte[] result) {
		activity.closeDialog();
		if (result != null) {
			try {
				CommonResponse response = CommonResponse.parseFrom(result);
				ResponseHeader header = response.getHeader();

				if (header.getCode() == 1) {
					Toast.makeText(activity, "签到成功", Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(activity, R.string.network_error,
							Toast.LENGTH_SHORT).show();
				}
			} catch (Exception e) {
				// Parse errors land here and look the same to the user as a failed request.
				e.printStackTrace();
				Toast.makeText(activity, R.string.network_error,
						Toast.LENGTH_SHORT).show();
			}
		}
	}
}
