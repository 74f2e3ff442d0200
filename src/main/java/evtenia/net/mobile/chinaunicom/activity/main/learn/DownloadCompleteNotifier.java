/*
 * A thread that only posts message 10 to the activity's uiHandler through the receiver, which
 * marks the download label as done.
 */
package evtenia.net.mobile.chinaunicom.activity.main.learn;

class DownloadCompleteNotifier extends Thread {
	final CourseDetailActivity.DownLoadedInfoReceiver receiver;

	DownloadCompleteNotifier(CourseDetailActivity.DownLoadedInfoReceiver receiver) {
		this.receiver = receiver;
	}

	@Override
	public void run() {
		receiver.activity.uiHandler.sendEmptyMessage(10);
	}
}
