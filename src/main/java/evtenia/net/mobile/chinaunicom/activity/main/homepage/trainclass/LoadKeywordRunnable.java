/*
 * Posted by resetAndLoad. A null or empty keyword loads the list unfiltered with showingTraining
 * off. Any other keyword is searched with showingTraining on.
 */
package evtenia.net.mobile.chinaunicom.activity.main.homepage.trainclass;

import android.text.TextUtils;

class LoadKeywordRunnable implements Runnable {

	final TrainClassListActivity owner;

	LoadKeywordRunnable(TrainClassListActivity listactivity) {
		owner = listactivity;
	}

	@Override
	public void run() {
		if (TextUtils.isEmpty(owner.keyword)) {
			owner.listAdapter.showingTraining = false;
			owner.loadData("");
		} else {
			owner.listAdapter.showingTraining = true;
			owner.loadData(owner.keyword);
		}
	}
}
