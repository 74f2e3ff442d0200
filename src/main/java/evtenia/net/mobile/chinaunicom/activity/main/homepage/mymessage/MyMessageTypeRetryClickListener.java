/*
 * Retry click handler for the type list: unless a load is running, it resets pageIndex to 1 and
 * calls resetAndLoad.
 */
package evtenia.net.mobile.chinaunicom.activity.main.homepage.mymessage;

import android.view.View;

class MyMessageTypeRetryClickListener implements View.OnClickListener {

	MyMessageTypeActivity activity;

	MyMessageTypeRetryClickListener(MyMessageTypeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (!activity.loading) {
			activity.pageIndex = 1;
			activity.resetAndLoad();
		}
	}
}
