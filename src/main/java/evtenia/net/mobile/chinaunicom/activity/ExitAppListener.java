/*
 * Positive button handler of the exit dialog: it ends the whole process at once with status 0
 * through System.exit.
 */
package evtenia.net.mobile.chinaunicom.activity;

import android.content.DialogInterface;

class ExitAppListener implements DialogInterface.OnClickListener
{
	final BaseActivity	activity;

	ExitAppListener(BaseActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		System.exit(0);
	}
}
