/*
 * Tapping the last guide image calls LoginHelpActivity.launchMain, which opens the main screen and
 * closes the guide.
 */
package evtenia.net.mobile.chinaunicom.activity.main.myself.help;

import android.view.View;

class LaunchMainClickListener implements View.OnClickListener {
	final LoginHelpActivity activity;

	LaunchMainClickListener(LoginHelpActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.launchMain();
	}
}
