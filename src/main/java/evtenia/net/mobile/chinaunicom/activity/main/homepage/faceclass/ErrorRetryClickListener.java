/*
 * Retry handler for the error overlay that reloads page 1 by calling loadClasses directly, so it
 * skips reloadPage's 300 ms delay and does not clear classes first.
 */
package evtenia.net.mobile.chinaunicom.activity.main.homepage.faceclass;

import android.text.TextUtils;
import android.view.View;

/**
 * 错误重试监听器，单击重新加载数据。
 */
class ErrorRetryClickListener implements View.OnClickListener {
	final FaceClassActivity activity;
	
	ErrorRetryClickListener(FaceClassActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// Clicks are ignored while a load is running.
		if (false == activity.isLoading) {
			activity.errorView.setVisibility(View.GONE);
			activity.loadingView.setVisibility(View.VISIBLE);
			activity.listView.setVisibility(View.GONE);
			activity.currentPage = 1;
			if (!TextUtils.isEmpty(activity.searchKeyword)) {
				activity.loadClasses(activity.searchKeyword);
			} else {
				activity.loadClasses("");
			}
		}
	}
}
