/*
 * Handles the reply to the token request: a header code of 1 stores the new token and logs in
 * again, while errors, empty or unparseable bodies and any other code ask for another token,
 * within the task's retry count.
 */
package evtenia.net.mobile.chinaunicom.msgpush;

import evtenia.net.proto.mobile.message.response.TokenResponseProtos;
import evtenia.net.mobile.chinaunicom.utils.LogUtil;
import evtenia.net.mobile.chinaunicom.utils.RequestCallback;

class PushTokenCallback implements RequestCallback {
	final PushLoginTask loginTask;

	PushTokenCallback(PushLoginTask loginTask) {
		this.loginTask = loginTask;
	}

	@Override
	public void onCancel() {

	}

	@Override
	public void onError() {
		LogUtil.logDebug("onError");
		loginTask.requestPushToken();
	}

	@Override
	public void onFinish(byte[] data) {
		LogUtil.logDebug("onFinish");
		if (data != null) {
			try {
				TokenResponseProtos.TokenResponse body = TokenResponseProtos.TokenResponse.parseFrom(data);
				LogUtil.logDebug("onFinish"+ "flag::"+ body.getHeader().getCode());
				if (body.getHeader().getCode() == 1) {
					loginTask.credentials[2] = body.getContent();
					LogUtil.logDebug("params[2] set");
					// The return value of doLogin is not used here, so this attempt does not
					// itself start another token request.
					loginTask.doLogin();
				} else {
					loginTask.requestPushToken();
				}
			} catch (Exception e) {
				loginTask.requestPushToken();
				e.printStackTrace();
			}
		} else {
			loginTask.requestPushToken();
		}
	}
}
