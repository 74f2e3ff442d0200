/*
 * Pull-to-load handler for the comment list. It stops the refresh when every comment counted by
 * total is already held. Otherwise it calls loadData with the current search text, or with an
 * empty string when there is none.
 */
package evtenia.net.mobile.chinaunicom.activity.main.myself.discuss;

import android.text.TextUtils;

import evtenia.net.mobile.chinaunicom.view.RollToRefreshListView;

class LoadMoreListener implements RollToRefreshListView.OnRefreshListener {
	final DiscussCommentActivity activity;

	LoadMoreListener(DiscussCommentActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onRefresh() {
		// A total of 0 is treated as not yet known, so loading continues. For example, total 20
		// with 20 comments held stops, while total 20 with 10 held loads more.
		if(activity.total <= activity.comments.size() && activity.total > 0){
			activity.commentList.onRefreshComplete();
			return;
		}
		if(TextUtils.isEmpty(activity.searchText)){
			activity.loadData("");
		}else{
			activity.loadData(activity.searchText);
		}
	}
}
