/*
 * Handles every message alike. It redraws the student list with showList, then clears isLoading so
 * RetryClickListener may start another request.
 */
package evtenia.net.mobile.chinaunicom.activity.main.homepage.trainclass;

import android.os.Handler;
import android.os.Message;

class RefreshHandler extends Handler {
	final StudentActivity owner;

	RefreshHandler(StudentActivity studentactivity) {
		this.owner = studentactivity;
	}

	@Override
	public void handleMessage(Message message) {
		owner.showList();
		owner.isLoading = false;
	}
}
