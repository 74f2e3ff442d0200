/*
 * Starts a search from the list screen. It hides the soft keyboard, takes the trimmed text of
 * searchEditText as the keyword, hides the list behind the loading view, and reloads from page 1
 * through resetAndLoad. An empty entry clears the filter, so the whole list loads.
 */
package evtenia.net.mobile.chinaunicom.activity.main.homepage.trainclass;

import android.view.View;

class SearchClickListener implements android.view.View.OnClickListener {

	final TrainClassListActivity owner;

	SearchClickListener(
			TrainClassListActivity newstrainclasslistactivity) {
		owner = newstrainclasslistactivity;
	}

	@Override
	public void onClick(View view) {
		owner.inputMethodManager.hideSoftInputFromWindow(
				owner.searchEditText.getWindowToken(), 0);
		owner.keyword = owner.searchEditText.getText().toString()
				.trim();
		owner.listView.setVisibility(View.GONE);
		owner.loadingView.setVisibility(View.VISIBLE);
		owner.pageIndex = 1;
		owner.listAdapter.appendMode = false;

		owner.resetAndLoad();
	}
}
