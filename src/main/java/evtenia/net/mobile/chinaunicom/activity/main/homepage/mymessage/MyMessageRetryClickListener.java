/*
 * Retry click handler that rewinds the activity to page 1 and calls resetAndLoad, unless a load is
 * already running.
 */
package evtenia.net.mobile.chinaunicom.activity.main.homepage.mymessage;

import android.view.View;

class MyMessageRetryClickListener implements View.OnClickListener {

	MyMessageActivity activity;

	MyMessageRetryClickListener(MyMessageActivity activity) {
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
