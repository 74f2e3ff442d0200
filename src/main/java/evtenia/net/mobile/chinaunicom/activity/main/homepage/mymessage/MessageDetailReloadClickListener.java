/*
 * Click handler for a reload control that calls showLoading on its MessageDetailWebActivity, as
 * MessageDetailFirstClickListener does.
 */
package evtenia.net.mobile.chinaunicom.activity.main.homepage.mymessage;

import android.view.View;

class MessageDetailReloadClickListener implements View.OnClickListener {
	
	MessageDetailWebActivity activity;
	
	MessageDetailReloadClickListener(MessageDetailWebActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.showLoading();
	}

}
