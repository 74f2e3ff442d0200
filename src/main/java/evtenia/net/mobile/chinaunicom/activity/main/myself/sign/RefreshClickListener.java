/*
 * Handles the click that the list view gets along with its error view: it shows loading, hides the
 * error, and reloads from page 1, with the adapter clearing its list first.
 */
package evtenia.net.mobile.chinaunicom.activity.main.myself.sign;

import android.view.View;
import android.view.View.OnClickListener;

class RefreshClickListener implements OnClickListener {
	
	final MySignActivity activity;

	RefreshClickListener(MySignActivity activity) {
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
