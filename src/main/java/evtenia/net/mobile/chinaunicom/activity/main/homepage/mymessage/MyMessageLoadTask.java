/*
 * Runnable that asks its MyMessageActivity to request the current page of messages.
 */
package evtenia.net.mobile.chinaunicom.activity.main.homepage.mymessage;

class MyMessageLoadTask implements Runnable {

	MyMessageActivity activity;

	MyMessageLoadTask(MyMessageActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.requestPage();
	}

}
