/*
 * Click listener that finishes the ThemeColumnActivity it holds, closing the theme column screen.
 */
package evtenia.net.mobile.chinaunicom.activity.main.homepage.themecolumn;

import android.view.View;

class ThemeColumnBackListener  implements View.OnClickListener{
	private final ThemeColumnActivity activity;
	ThemeColumnBackListener(ThemeColumnActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		activity.finish();
	}

}
