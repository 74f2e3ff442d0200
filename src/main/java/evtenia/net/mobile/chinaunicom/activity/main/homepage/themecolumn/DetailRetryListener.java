/*
 * Click listener on the detail screen's error layout; tapping it calls reloadContent to request
 * the details again.
 */
package evtenia.net.mobile.chinaunicom.activity.main.homepage.themecolumn;

import android.view.View;

class DetailRetryListener  implements View.OnClickListener{
	private final ThemeColumnDetailActivity activity;
	
	
	DetailRetryListener(ThemeColumnDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.reloadContent();
	}
}
