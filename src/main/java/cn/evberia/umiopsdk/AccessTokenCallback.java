/*
 * Turns the server's reply to the access-token request from UmiSdkManager.requestAccessToken into
 * a call on the manager's SdkCallback. A JSON body with a non-empty "accesstoken" becomes
 * onSuccess with a map of ret, msg and accesstoken. Otherwise the server's ret and msg go to
 * onError. A parse failure reports -1, and a network failure posts a NetworkErrorTask to the
 * activity's UI thread.
 */
package cn.evberia.umiopsdk;

import android.text.TextUtils;

import cn.evberia.umiopsdk.api.AsyncHttpTask;
import cn.evberia.umiopsdk.api.HttpRequestHelper;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

class AccessTokenCallback implements AsyncHttpTask.ResultListener {

	final UmiSdkManager manager;

	AccessTokenCallback(UmiSdkManager manager) {
		this.manager = manager;
	}

	@Override
	public void onSuccess(HttpRequestHelper.ApiResponse apiResponse) {
		UmiSdkManager sdkManager = this.manager;
		if (sdkManager.callback != null) {
			HashMap map = new HashMap();
			try {
				String result = apiResponse.getBody();
				JSONObject jsonObject = new JSONObject(result);
				// getInt throws when "ret" is absent, so such a body ends in the catch with code
				// -1.
				int ret = jsonObject.getInt("ret");
				String msg = "";
				if (jsonObject.has("msg")) {
					msg = jsonObject.getString("msg");
				}
				String accessToken = null;
				if (jsonObject.has("accesstoken")) {
					accessToken = jsonObject.getString("accesstoken");
				}

				// Without an access token the response counts as an error
				if (TextUtils.isEmpty(accessToken)) {
					sdkManager.callback.onError(ret, msg);
				} else {
					map.put("ret", ret);
					map.put("msg", msg);
					map.put("accesstoken", accessToken);
					sdkManager.callback.onSuccess(map);
				}

			} catch (JSONException e) {
				e.printStackTrace();
				sdkManager.callback.onError(-1, "数据解析错误");
			}

		}
	}

	@Override
	public void onFailure(String s) {
		UmiSdkManager sdkManager = this.manager;
		if (sdkManager.callback != null) {
			sdkManager.activity.runOnUiThread(new NetworkErrorTask(this));
		}
	}
}
