/*
 * Main-thread handler that, for any message, appends the activity's columnList to its adapter,
 * hides the loading view, calls onDataLoaded and clears the loading flag.
 */
package evtenia.net.mobile.chinaunicom.activity.main.homepage.themecolumn;

import android.os.Handler;
import android.os.Message;
import android.view.View;

class ThemeColumnHandler extends Handler{
	private final ThemeColumnActivity activity;


	ThemeColumnHandler(ThemeColumnActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void handleMessage(Message msg) {
		// 更新列表UI
		activity.adapter.addItems(activity.columnList);
		activity.loadingView.setVisibility(View.INVISIBLE);
		activity.onDataLoaded();
		activity.loading = false;
		
	}

}
