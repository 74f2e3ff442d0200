/*
 * Closes the sign-in confirm dialog when its cancel button is clicked, and does nothing else.
 */
package evtenia.net.mobile.chinaunicom.activity.main.homepage.electronicbook;

import android.view.View;

import evtenia.net.mobile.chinaunicom.activity.main.homepage.view.SigninConfirmDialog;

class DialogCancelListener implements View.OnClickListener  {
	final ElectronicBookActivity activity;
	final SigninConfirmDialog dialog;
	
	DialogCancelListener(ElectronicBookActivity activity, SigninConfirmDialog dialog){
		this.activity = activity;
		this.dialog=dialog;
	}
	
	@Override
	public void onClick(View v) {
        dialog.cancel();
	}

}
