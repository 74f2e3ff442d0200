package evtenia.net.mobile.chinaunicom.activity.main.myself.discuss;

import android.text.TextUtils;

import evtenia.net.mobile.chinaunicom.view.RollToRefreshListView;

class RefreshListener implements RollToRefreshListView.OnRefreshListener {
	final DiscussCommentActivity activity;

	RefreshListener(DiscussCommentActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onRefresh() {
		// Restarting at page 1 reloads from the top. Unlike CommentReloadClickListener, comments is not
		// cleared here.
		activity.page = 1;
		if(TextUtils.isEmpty(activity.searchText)){
			activity.loadData("");
		}else{
			activity.loadData(activity.searchText);
		}
	}
}
