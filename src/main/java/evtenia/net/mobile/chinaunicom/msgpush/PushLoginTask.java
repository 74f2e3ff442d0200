/*
 * Runs the XMPP login for the push connection in the background and loops a bounded number of
 * times to fetch a fresh token when a login is refused. doLogin reports 1, -1 or 0; on 0,
 * handleLoginResult starts requestPushToken, and PushTokenCallback either stores the new token in
 * credentials[2] and calls doLogin again or asks for another token. retryCount is shared across
 * these steps and ends the loop.
 */
package evtenia.net.mobile.chinaunicom.msgpush;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import org.jivesoftware.smack.SmackException;
import org.jivesoftware.smack.XMPPConnection;

import evtenia.net.proto.mobile.message.request.TokenRequestProtos;
import evtenia.net.mobile.chinaunicom.ServerConfig;
import evtenia.net.mobile.chinaunicom.utils.HttpRequest2;
import evtenia.net.mobile.chinaunicom.utils.LogUtil;
import evtenia.net.mobile.chinaunicom.utils.Md5Util;

public class PushLoginTask extends AsyncTask {
	/**
	 * Holds userId, password and token in that order, and is replaced by the execute arguments.
	 */
	String[] credentials = new String[3];
	private int retryCount = 1;
	private final Context context;

	public PushLoginTask(final Context context) {
		this.context = context;
	}

	Integer doLogin() {
		LogUtil.logDebug("login");
		Integer ret;
		XMPPConnection connection = XmppConnectionManager.getInstance(
				context).getConnection();
		try {
			if (connection.isConnected()) {
				// An existing connection counts as success without logging in again.
				ret = 1;
			} else {
				connection.connect();
				// The XMPP username is the HMAC of the user id keyed by itself, the token serves
				// as the password, and deviceInfo is the resource.
				connection.login(hmacSha1(credentials[0].getBytes(),credentials[0].getBytes()),
						credentials[2], ServerConfig.deviceInfo);
				resetRetryCount();
				ret = 1;
			}
		} catch (SmackException.ConnectionException e) {
			ret = -1;
		} catch (Exception e) {
			e.printStackTrace();
			// A refused login leaves the connection up, where it would pass for logged in and can't
			// log in again: dropping it lets the next doLogin connect afresh.
			try {
				connection.disconnect();
			} catch (SmackException.NotConnectedException notConnected) {
				notConnected.printStackTrace();
			}
			ret = 0;
		}
		return ret;
	}

	final void requestPushToken() {
		// waitBeforeRetry raises retryCount by one on each call, so starting from 1 this allows
		// five requests, waiting 20, 40, 60, 80 and 100 seconds; a successful login sets it to 0,
		// so the next cycle starts with no wait.
		if (retryCount == 6) {
			return;
		}
		waitBeforeRetry();
		Log.e(TAG, "getPushToken  " + ServerConfig.getPushTokenUrl);
		HttpRequest2 req = new HttpRequest2(ServerConfig.getPushTokenUrl, null);
		TokenRequestProtos.TokenRequest.Builder builder = TokenRequestProtos.TokenRequest.newBuilder();
		builder.setDeviceInfo(ServerConfig.deviceInfo);
		builder.setUsername(credentials[0]);
		builder.setPassword(credentials[1]);
		req.setBody(builder.build().toByteArray());
		LogUtil.logDebug("username:" + credentials[0] + "getPushTokenUrl" + ServerConfig.getPushTokenUrl);
		req.setCallback(new PushTokenCallback(this));
		req.runAsync();
	}

	private final static String TAG = "PushLoginTask";

	private void waitBeforeRetry() {
		Log.e(TAG, "获取推送Token失败，等待" + retryCount * 20 + "秒后重试!");
		try {
			Thread.sleep(retryCount * 20 * 1000);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		retryCount++;
	}

	private void resetRetryCount() {
		retryCount = 0;
	}

	protected Integer loginInBackground(String... params) {
		LogUtil.logDebug("doInBackground");
		credentials = params;
		return doLogin();
	}

	public String hmacSha1(byte[] value, byte[] key) {
		final String HMAC_SHA1_ALGORITHM = "HmacSHA1";
		String result = "";
		try {
			SecretKeySpec signingKey = new SecretKeySpec(key, HMAC_SHA1_ALGORITHM);
			Mac mac = Mac.getInstance(HMAC_SHA1_ALGORITHM);
			mac.init(signingKey);
			byte[] rawHmac = mac.doFinal(value);
			result = Md5Util.md5OrRaw(rawHmac);
		} catch (Exception e) {
			// If the HMAC step throws, the name falls back to the current time in milliseconds
			// followed by the value as text.
			result = "" + System.currentTimeMillis() + new String(value);
		}
		return result;
	}

	@Override
	protected Object doInBackground(Object[] params) {
		
		// execute must be given a String[], which Java passes on as the varargs array itself; any
		// other array type fails this cast.
		return loginInBackground((String[]) params);
	}

	@Override
	protected void onPostExecute(Object result) {
		handleLoginResult((Integer) result);
	}

	protected void handleLoginResult(Integer result) {
		switch (result) {
		case 1:
			LogUtil.logDebug("登录成功");
			break;
		case 0:
			LogUtil.logDebug("token错误 需要重新获取token");
			// onPostExecute runs on the UI thread, and requestPushToken first waits 20 s or more
			new Thread(new Runnable() {
				public void run() {
					requestPushToken();
				}
			}).start();
			break;
		// -1 means the connection failed, and no retry is started for it here.
		case -1:
			LogUtil.logDebug("服务器连接失败");
			break;
		}
		super.onPostExecute(result);
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}

	@Override
	protected void onProgressUpdate(Object[] values) {
		reportProgress((Integer[]) values);
	}

	protected void reportProgress(Integer... values) {
	}
}
