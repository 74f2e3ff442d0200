/*
 * Runnable that asks its MyMessageTypeActivity to request the list of message types.
 */
package evtenia.net.mobile.chinaunicom.activity.main.homepage.mymessage;

class MyMessageTypeLoadTask implements Runnable {

	MyMessageTypeActivity activity;

	MyMessageTypeLoadTask(MyMessageTypeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.requestTypes();
	}
}
