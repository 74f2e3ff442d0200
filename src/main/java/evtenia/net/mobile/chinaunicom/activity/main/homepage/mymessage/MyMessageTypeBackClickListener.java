/*
 * Click handler that closes its MyMessageTypeActivity by calling finish, without setting a result.
 */
package evtenia.net.mobile.chinaunicom.activity.main.homepage.mymessage;

import android.view.View;

class MyMessageTypeBackClickListener implements View.OnClickListener {
	
	MyMessageTypeActivity activity;
	
	MyMessageTypeBackClickListener(MyMessageTypeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}

}
