/*
 * Passed to XListView.setErrorView as its retry action. It shows the loading view, hides the
 * error, resets to page 1 with appendMode off, and calls resetAndLoad.
 */
package evtenia.net.mobile.chinaunicom.activity.main.homepage.trainclass;

import android.view.View;

class RetryLoadListener implements android.view.View.OnClickListener {

	final TrainClassListActivity owner;

	RetryLoadListener(TrainClassListActivity listactivity) {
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
