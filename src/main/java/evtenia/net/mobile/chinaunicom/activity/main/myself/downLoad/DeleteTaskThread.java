/*
 * Background thread that runs the adapter's database cleanup for the captured item, then deletes
 * the file at the given path only if it is a regular file.
 */
package evtenia.net.mobile.chinaunicom.activity.main.myself.downLoad;

import java.io.File;

import evtenia.net.mobile.chinaunicom.utils.download.info.DownloadInfo;

class DeleteTaskThread extends Thread {
	final ConfirmDeleteListener owner;
	final String path;
	final DownloadInfo item;
	DeleteTaskThread(ConfirmDeleteListener cdl, String filename) {
		owner=cdl;
		path=filename;
		item=cdl.owner.outer.selectedItem;
	}
	@Override
	public void run() {
		owner.owner.outer.deleteTaskData(item);
		File file = new File(path);
		if (file.isFile()) {
			file.delete();

		}
	}

}
