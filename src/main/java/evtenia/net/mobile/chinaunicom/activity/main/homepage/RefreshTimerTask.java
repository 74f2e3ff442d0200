/*
 * Timer task that on each tick either stops the refresh timer when debug logging is on, or sends
 * message 1 to the banner adapter's scroll handler. run executes on the Timer's thread, and the
 * handler delivers the message on its own looper.
 */
package evtenia.net.mobile.chinaunicom.activity.main.homepage;

import android.os.Message;

import java.util.TimerTask;

import evtenia.net.mobile.chinaunicom.ServerConfig;
import evtenia.net.mobile.chinaunicom.utils.LogUtil;

/** 刷新首页定时器流程 **/
class RefreshTimerTask extends TimerTask {
	final HomePageActivity activity;

	RefreshTimerTask(HomePageActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		if (ServerConfig.debugLog) {
			activity.stopRefreshTimer();
		} else {
			Message msg = new Message();
			msg.what = 1;
			// Ticks that come before the banner adapter exists are skipped.
			if (null != activity.bannerAdapter) {
				activity.bannerAdapter.scrollHandler.sendMessage(msg);
				LogUtil.logDebug("startTime------");
			}
		}

	}
}
