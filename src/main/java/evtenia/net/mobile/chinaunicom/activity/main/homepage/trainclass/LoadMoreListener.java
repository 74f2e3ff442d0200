/*
 * Load-more handler for the student list. Once totalCount is positive and items hold at least that
 * many, it only ends the refresh animation. Otherwise, including while totalCount is still 0, it
 * calls loadData.
 */
package evtenia.net.mobile.chinaunicom.activity.main.homepage.trainclass;

import evtenia.net.mobile.chinaunicom.view.RollToRefreshListView;

class LoadMoreListener implements RollToRefreshListView.OnRefreshListener {

	final StudentActivity owner;

	LoadMoreListener(StudentActivity studentactivity) {
		owner = studentactivity;
	}

	@Override
	public void onRefresh() {
		if (owner.totalCount <= owner.items.size()
				&& owner.totalCount > 0) {
			// Showing data full.
			owner.listView.onRefreshComplete();

		} else {

			owner.loadData();
		}
	}
}
