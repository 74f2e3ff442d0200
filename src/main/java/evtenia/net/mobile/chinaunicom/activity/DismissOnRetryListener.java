/*
 * Dialog button handler that only cancels the dialog; BaseActivity uses it for the network-error
 * dialog's confirm button.
 */
package evtenia.net.mobile.chinaunicom.activity;

import android.content.DialogInterface;

class DismissOnRetryListener implements DialogInterface.OnClickListener
{
	final BaseActivity	activity;

	DismissOnRetryListener(BaseActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		dialog.cancel();
	}
}
