/*
 * Click handler that asks its MessageDetailWebActivity to show its loading state, ignoring which
 * view was clicked.
 */
package evtenia.net.mobile.chinaunicom.activity.main.homepage.mymessage;

import android.view.View;

class MessageDetailFirstClickListener implements View.OnClickListener {
	
	MessageDetailWebActivity activity;
	
	MessageDetailFirstClickListener(MessageDetailWebActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.showLoading();
	}

}
