/*
 * Retries page 1 unless a request is already running. It shows only the loading view and calls
 * requestData at once with the stored keyword, skipping refreshData's delay and reset.
 * initListView replaces it as the error view's click listener.
 */
package evtenia.net.mobile.chinaunicom.activity.main.myself.sign;

import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;

class RetryClickListener implements OnClickListener {

	final MySignActivity activity;

	RetryClickListener(MySignActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (activity.isLoading)
			return;
		activity.errorLayout.setVisibility(View.GONE);
		activity.loadingLayout.setVisibility(View.VISIBLE);
		activity.listView.setVisibility(View.GONE);

		activity.pageIndex = 1;
		if (TextUtils.isEmpty(activity.searchKeyword)) {
			activity.requestData("");
		} else {
			activity.requestData(activity.searchKeyword);
		}
	}

}
