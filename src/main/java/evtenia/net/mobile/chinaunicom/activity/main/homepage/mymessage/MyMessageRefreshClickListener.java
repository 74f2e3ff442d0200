/*
 * Click handler that calls exitPage on its MyMessageActivity; it does not start a reload.
 */
package evtenia.net.mobile.chinaunicom.activity.main.homepage.mymessage;

import android.view.View;

class MyMessageRefreshClickListener implements View.OnClickListener {

	MyMessageActivity activity;

	MyMessageRefreshClickListener(MyMessageActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.exitPage();
	}

}
