/*
 * Retry handler for the list's error layout. It shows the loading view, hides the error, goes back
 * to page 1 with appendMode off, then calls resetAndLoad.
 */
package evtenia.net.mobile.chinaunicom.activity.main.homepage.trainclass;

import android.view.View;

class ErrorRetryListener implements android.view.View.OnClickListener {

	final TrainClassListActivity owner;

	ErrorRetryListener(TrainClassListActivity listactivity) {
		owner = listactivity;
	}

	@Override
	public void onClick(View view) {
		owner.loadingView.setVisibility(View.VISIBLE);
		owner.errorLayout.setVisibility(View.INVISIBLE);
		owner.pageIndex = 1;
		owner.listAdapter.appendMode = false;

		owner.resetAndLoad();
	}
}
