/*
 * Background thread that calls DownloadingAdapter.deleteTaskData for the item captured at
 * construction.
 */
package evtenia.net.mobile.chinaunicom.activity.main.myself.downLoad;

import evtenia.net.mobile.chinaunicom.utils.download.info.DownloadInfo;

class DownloadDeleteThread extends Thread {
	final ConfirmDownloadDeleteListener owner;
	final DownloadInfo item;
	DownloadDeleteThread(ConfirmDownloadDeleteListener cdl) {
		owner=cdl;
		item=cdl.owner.outer.selectedItem;
	}
	@Override
	public void run() {
		owner.owner.outer.deleteTaskData(item);
	}
}
