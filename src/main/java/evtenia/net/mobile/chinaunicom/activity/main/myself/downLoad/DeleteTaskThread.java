package evtenia.net.mobile.chinaunicom.activity.main.myself.downLoad;

import java.io.File;

class DeleteTaskThread extends Thread {
	final ConfirmDeleteListener owner;
	final String path;
	DeleteTaskThread(ConfirmDeleteListener cdl, String filename) {
		owner=cdl;
		path=filename;
	}
	@Override
	public void run() {
		owner.owner.outer.deleteTaskData();
		File file = new File(path);
		// Only a regular file is deleted; a directory at this path is left in place.
		if (file.isFile()) {
			file.delete();

		}
	}

}
