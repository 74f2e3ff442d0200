/*
 * Click handler that initListView puts on the error view itself; it takes the same steps as
 * ReloadClickListener, and reloadPage ignores it while a load runs.
 */
package evtenia.net.mobile.chinaunicom.activity.main.homepage.faceclass;

import android.view.View;

/**
 * 错误重试按钮监听器，单击重新加载数据。
 */
class RetryClickListener implements View.OnClickListener {
	final FaceClassActivity activity;
	
	RetryClickListener(FaceClassActivity activity) {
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
