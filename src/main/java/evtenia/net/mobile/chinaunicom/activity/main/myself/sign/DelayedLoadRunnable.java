/*
 * Starts a request with the activity's keyword: a null or empty keyword switches the adapter to
 * its full list and requests everything, any other keyword uses the search list.
 */
package evtenia.net.mobile.chinaunicom.activity.main.myself.sign;

import android.text.TextUtils;

class DelayedLoadRunnable implements Runnable {

	final MySignActivity activity;

	DelayedLoadRunnable(MySignActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		if (TextUtils.isEmpty(activity.searchKeyword)) {
			activity.adapter.isSearching = false;
			activity.requestData("");
		} else {
			activity.adapter.isSearching = true;
			activity.requestData(activity.searchKeyword);
		}
	}

}
