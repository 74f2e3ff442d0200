package evtenia.net.mobile.chinaunicom.activity.main.myself.downLoad;

/**
 * Runs only deleteTaskData; no separate file path is deleted here.
 */
class DownloadDeleteThread extends Thread {
	final ConfirmDownloadDeleteListener owner;
	DownloadDeleteThread(ConfirmDownloadDeleteListener cdl) {
		owner=cdl;
	}
	@Override
	public void run() {
		owner.owner.outer.deleteTaskData();
	}
}
