/*
 * Performs the load that reloadPage posts after 300 ms: with no search keyword it clears the
 * adapter's showFinished flag and loads all classes, otherwise it sets the flag and loads by
 * keyword.
 */
package evtenia.net.mobile.chinaunicom.activity.main.homepage.faceclass;

import android.text.TextUtils;

class DelayedLoadRunnable implements Runnable {
	final FaceClassActivity activity;
	
	DelayedLoadRunnable(FaceClassActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		if (TextUtils.isEmpty(activity.searchKeyword)) {
			activity.adapter.showFinished = false;
			activity.loadClasses("");
		} else {
			activity.adapter.showFinished = true;
			activity.loadClasses(activity.searchKeyword);
		}
	}
}
