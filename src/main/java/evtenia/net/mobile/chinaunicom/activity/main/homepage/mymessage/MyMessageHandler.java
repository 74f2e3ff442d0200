/*
 * Handler that treats each message's what field as a message index and passes it to
 * MyMessageActivity.confirmDelete.
 */
package evtenia.net.mobile.chinaunicom.activity.main.homepage.mymessage;

import android.os.Handler;
import android.os.Message;

class MyMessageHandler extends Handler {
	
	MyMessageActivity activity;
	
	MyMessageHandler(MyMessageActivity activity) {

		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		activity.confirmDelete(msg.what);
	}
}
