/*
 * Switches the list between the two status tabs. It keeps the current search text, sets
 * statusFilter to 3 for online_unfinish or 5 for online_finish, and reloads from page 1.
 */
package evtenia.net.mobile.chinaunicom.activity.main.homepage.faceclass;

import android.view.View;

import evtenia.net.mobile.chinaunicom.R;

/**
 * 状态标签点击监听，按所选标签设置状态过滤并重新加载。
 */
class StatusTabClickListener implements View.OnClickListener {
	final FaceClassActivity activity;
	
	StatusTabClickListener(FaceClassActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		activity.searchKeyword = activity.searchInput.getText().toString().trim();
		activity.listView.setVisibility(View.GONE);
		activity.loadingView.setVisibility(View.VISIBLE);
		activity.currentPage = 1;
		activity.adapter.keepExisting = false;
		// A view with any other id still hides the list and resets paging, but it starts no load.
		switch (view.getId()) {
		case R.id.online_unfinish:
			activity.statusFilter = 3;
			activity.reloadPage();
			break;
		case R.id.online_finish:
			activity.statusFilter = 5;
			activity.reloadPage();
			break;
		}
	}
}
