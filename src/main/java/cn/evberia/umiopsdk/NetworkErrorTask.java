/*
 * Runnable posted to the UI thread that reports a network failure as error code -1.
 */
package cn.evberia.umiopsdk;

class NetworkErrorTask implements Runnable {

	final AccessTokenCallback parent;

	NetworkErrorTask(AccessTokenCallback parent) {
		this.parent = parent;
	}

	@Override
	public void run() {
		parent.manager.callback.onError(-1, "网络错误！");
	}

}
