/*
 * Closes the help screen when its return button is clicked.
 */
package evtenia.net.mobile.chinaunicom.activity.main.myself.help;

import android.view.View;

class BackClickListener implements View.OnClickListener {
	final HelpActivity activity ;
	BackClickListener(HelpActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onClick(View v) {
		activity.finish() ;
	}
}
