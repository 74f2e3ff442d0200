/*
 * Button click handler that cancels the Dialog given at construction; BaseActivity attaches it to
 * the cancel button of the network-state dialog.
 */
package evtenia.net.mobile.chinaunicom.activity;

import android.app.Dialog;
import android.view.View;

class DismissDialogClickListener implements View.OnClickListener
{
	final BaseActivity	activity;
	final Dialog				dialog;

	DismissDialogClickListener(BaseActivity activity, Dialog dialog)
	{
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v)
	{
		dialog.cancel();
	}
}
