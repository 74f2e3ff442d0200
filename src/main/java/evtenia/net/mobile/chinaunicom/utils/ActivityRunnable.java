package evtenia.net.mobile.chinaunicom.utils;

import android.app.Activity;

/**
 * 异步访问数据的网络访问方式
 */
class ActivityRunnable implements Runnable {
	final HttpRequest2 request;
	final Activity activity;

	/*
	 * Create a new request activity. Sets request and activity instances to
	 * the passed parameters.
	 * 新建请求和界面实例，得到参数hr和ac
	 */
	ActivityRunnable(HttpRequest2 hr, Activity ac) {
		request = hr;
		activity = ac;
	}

	@Override
	public void run() {

		byte[] result = request.sendWithRetry();
		if (request.callback != null && request.worker != null) {
			// 在界面线程中分发结果，调用回调方法
			activity.runOnUiThread(new ResultDispatcher(this, result));
		}

		request.worker = null;
	}
}
