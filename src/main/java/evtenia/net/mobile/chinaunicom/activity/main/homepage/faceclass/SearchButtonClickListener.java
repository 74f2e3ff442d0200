/*
 * Starts a search: hides the keyboard and stores the trimmed input as searchKeyword, where an
 * empty string means an unfiltered load. It then shows the loading overlay and reloads from page
 * 1.
 */
package evtenia.net.mobile.chinaunicom.activity.main.homepage.faceclass;

import android.view.View;

/**
 * 搜索按钮点击监听。
 */
class SearchButtonClickListener implements View.OnClickListener {
	final FaceClassActivity activity;
	
	SearchButtonClickListener(FaceClassActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.inputMethodManager.hideSoftInputFromWindow(activity.searchInput.getWindowToken(), 0); // 隐藏键盘
		activity.searchKeyword = activity.searchInput.getText().toString().trim(); // 读取用户输入
		activity.listView.setVisibility(View.GONE);
		activity.loadingView.setVisibility(View.VISIBLE);
		activity.currentPage = 1;
		activity.adapter.keepExisting = false;
		activity.reloadPage();
	}
}
