/*
 * Click listener that finishes the ThemeColumnDetailActivity it was built with, returning to the
 * previous screen.
 */
package evtenia.net.mobile.chinaunicom.activity.main.homepage.themecolumn;

import android.view.View;

class DetailBackListener  implements View.OnClickListener{
	private final ThemeColumnDetailActivity activity;
	
	
	DetailBackListener(ThemeColumnDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
