/*
 * Positive button handler of the logout dialog: it asks the application's CommonUtils to pop
 * activities until LoginActivity, using BaseActivity's package-visible application field.
 */
package evtenia.net.mobile.chinaunicom.activity;

import android.content.DialogInterface;

import evtenia.net.mobile.chinaunicom.activity.login.LoginActivity;

class LoginRedirectListener implements DialogInterface.OnClickListener
{
	final BaseActivity	activity;

	LoginRedirectListener(BaseActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		activity.application.getCommonUtils().popUntilClass(LoginActivity.class);
	}
}
