/*
 * Request callback for ExamListActivity. Cancel and error only close the loading dialog. A
 * finished reply is parsed as JSON and sent to the activity's handler as message 2, with flag and
 * uceId strings in its bundle.
 */
package evtenia.net.mobile.chinaunicom.activity.main.homepage.myexam;

import android.os.Bundle;
import android.os.Message;

import org.json.JSONObject;

import evtenia.net.mobile.chinaunicom.utils.RequestCallback;
import evtenia.net.mobile.chinaunicom.utils.ToastUtil;

/**
 * 异步回调
 * 
 */
class ExamListCallback implements RequestCallback {
	
	final ExamListActivity activity;
	
	ExamListCallback(ExamListActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onCancel() {
		activity.closeDialog();
	}

	@Override
	public void onError() {
		activity.closeDialog();
	}

	@Override
	public void onFinish(byte[] result) {
		// A null result sends nothing and leaves the dialog open.
		if (result != null) {
			try {
				String data = new String(result);
				JSONObject object = new JSONObject(data);
				String flag = object.getString("flag");
				// uceId stays empty unless flag is "1", so the handler always receives both keys;
				// for example, flag "0" yields an empty uceId.
				String uceId = "";
				if ("1".equals(flag)) {
					uceId = object.getString("uceId");
				}
				Message message = new Message();
				message.what = 2;
				Bundle bundle = new Bundle();
				bundle.putString("flag", flag);
				bundle.putString("uceId", uceId);
				message.setData(bundle);
				activity.handler.sendMessage(message);
			} catch (Exception e) {
				activity.closeDialog();
				ToastUtil.showToast("服务器异常，请稍后再试");
				e.printStackTrace();
			}
		}
	}

}
