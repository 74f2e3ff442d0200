/*
 * Dialog button handler that only cancels the dialog; BaseActivity uses it for the logout dialog's
 * negative button.
 */
package evtenia.net.mobile.chinaunicom.activity;

import android.content.DialogInterface;

class DismissOnLogoutListener implements DialogInterface.OnClickListener
{
	final BaseActivity	activity;

	DismissOnLogoutListener(BaseActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		dialog.cancel();
	}
}
