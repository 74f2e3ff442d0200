package evtenia.net.mobile.chinaunicom.activity;

import evtenia.net.mobile.chinaunicom.view.CallbackDialog;

class FinishOnDismissListener implements CallbackDialog.OnDialogActionListener {
	final BaseActivity	activity;

	FinishOnDismissListener(BaseActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onAction(CallbackDialog dialog) {
		if(activity.isFinish)
			activity.finish();
	}
}
