/*
 * Click listener on ThemeColumnActivity's retry control: it shows loading, hides the error view,
 * resets to page 1 in replace mode and refreshes with the current keyword.
 */
package evtenia.net.mobile.chinaunicom.activity.main.homepage.themecolumn;

import android.view.View;

class ThemeColumnRetryListener  implements View.OnClickListener{
	private final ThemeColumnActivity activity;
	
	
	ThemeColumnRetryListener(ThemeColumnActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.loadingView.setVisibility(View.VISIBLE);
		activity.errorView.setVisibility(View.INVISIBLE);
		activity.page = 1;
		activity.adapter.append = false;
		activity.refresh(activity.keyword);
	}
}
