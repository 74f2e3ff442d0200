/*
 * Runnable that loads one message detail when the activity's type and messageId are both set, and
 * otherwise shows a load-failure toast.
 */
package evtenia.net.mobile.chinaunicom.activity.main.homepage.mymessage;

import android.widget.Toast;

class MessageDetailLoadTask implements Runnable {
	
	MessageDetailWebActivity activity;
	
	MessageDetailLoadTask(MessageDetailWebActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		// A zero in either field counts as unset, so no request is made.
		if (activity.type == 0 || activity.messageId == 0) {
			Toast.makeText(activity, "加载失败", Toast.LENGTH_SHORT).show();
		} else {
			activity.loadDetail(activity.type, activity.messageId);
		}
	}
}
