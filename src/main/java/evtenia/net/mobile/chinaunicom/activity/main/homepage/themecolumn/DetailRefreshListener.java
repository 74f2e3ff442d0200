/*
 * Click listener for the detail screen's refresh icon; it calls reloadContent, which shows the
 * loading view and fetches the details again.
 */
package evtenia.net.mobile.chinaunicom.activity.main.homepage.themecolumn;

import android.view.View;

class DetailRefreshListener  implements View.OnClickListener{
	private final ThemeColumnDetailActivity activity;
	
	
	DetailRefreshListener(ThemeColumnDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.reloadContent();
	}
}
