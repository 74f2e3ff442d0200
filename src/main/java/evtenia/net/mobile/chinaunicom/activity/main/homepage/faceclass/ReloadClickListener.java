/*
 * Reload action given to XListView with its error view: it swaps the error view for the loading
 * overlay, resets to page 1, clears the adapter's keepExisting flag and calls reloadPage.
 */
package evtenia.net.mobile.chinaunicom.activity.main.homepage.faceclass;

import android.view.View;

/**
 * 错误重试按钮监听器，单击重新加载数据。
 */
class ReloadClickListener implements View.OnClickListener {
	final FaceClassActivity activity;
	
	ReloadClickListener(FaceClassActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.loadingView.setVisibility(View.VISIBLE);
		activity.errorView.setVisibility(View.INVISIBLE);
		activity.currentPage = 1;
		activity.adapter.keepExisting = false;
		activity.reloadPage();
	}
}
