/*
 * Click handler that hands every click on its view to exitPage of the MessageDetailWebActivity it
 * was built with.
 */
package evtenia.net.mobile.chinaunicom.activity.main.homepage.mymessage;

import android.view.View;

class MessageDetailBackClickListener implements View.OnClickListener {
	
	MessageDetailWebActivity activity;
	
	MessageDetailBackClickListener(MessageDetailWebActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.exitPage();
	}

}
