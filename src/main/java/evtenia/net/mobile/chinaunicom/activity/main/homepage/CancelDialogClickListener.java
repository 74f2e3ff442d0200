/*
 * Click listener that cancels the given SigninConfirmDialog; the stored activity reference is not
 * used here.
 */
package evtenia.net.mobile.chinaunicom.activity.main.homepage;

import android.view.View;

import evtenia.net.mobile.chinaunicom.activity.main.homepage.view.SigninConfirmDialog;

class CancelDialogClickListener implements View.OnClickListener {
	final HomePageActivity activity;
	final SigninConfirmDialog dialog;

	CancelDialogClickListener(HomePageActivity activity,
			SigninConfirmDialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.cancel();
	}
}
