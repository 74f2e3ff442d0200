/*
 * Action handler for the ConfirmDialog confirm button: it finishes the owning activity only when
 * the isFinish flag set by showConfirmDialog is true.
 */
package evtenia.net.mobile.chinaunicom.activity;

import evtenia.net.mobile.chinaunicom.view.ConfirmDialog;

class FinishOnDismissListener implements ConfirmDialog.OnDialogActionListener {
	final BaseActivity	activity;

	FinishOnDismissListener(BaseActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onAction(ConfirmDialog dialog) {
		if(activity.isFinish)
			activity.finish();
	}
}
