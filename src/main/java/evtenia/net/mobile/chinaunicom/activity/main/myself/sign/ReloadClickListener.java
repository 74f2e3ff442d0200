/*
 * Handles taps on the error view, as set by initListView: it shows loading, hides the error, and
 * reloads from page 1, with the adapter told to clear its list first.
 */
package evtenia.net.mobile.chinaunicom.activity.main.myself.sign;

import android.view.View;
import android.view.View.OnClickListener;

class ReloadClickListener implements OnClickListener {

	final MySignActivity activity;

	ReloadClickListener(MySignActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.loadingLayout.setVisibility(View.VISIBLE);
		activity.errorLayout.setVisibility(View.INVISIBLE);
		activity.pageIndex = 1;
		activity.adapter.resetOnLoad = false;
		activity.refreshData();
		
	}

}
