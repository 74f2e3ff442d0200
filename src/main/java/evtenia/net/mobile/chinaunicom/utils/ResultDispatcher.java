package evtenia.net.mobile.chinaunicom.utils;

import evtenia.net.mobile.chinaunicom.MlsApplication;

/**
 * 返回分发器
 */
class ResultDispatcher implements Runnable {
	final ActivityRunnable parent;
	final byte[] result;

	ResultDispatcher(ActivityRunnable p, byte[] d) {
		parent = p;
		result = d;
	}

	public void run() {
		if (result != null) {
			// 关闭debugMode
			MlsApplication.debugMode = false;
			//记录时间
			HttpRequest2.lastFinishTime = System.currentTimeMillis();
			//回调RequestCallback的onFinish方法
			parent.request.callback.onFinish(result);
		} else {//如果为空，则执行onError方法，如网络超时等
			parent.request.callback.onError();
		}
	}
}
