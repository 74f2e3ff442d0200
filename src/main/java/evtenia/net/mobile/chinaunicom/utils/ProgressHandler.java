/*
 * Runs on the Looper of the thread that created it and turns DownloadThread's messages into dialog
 * updates. Code 100 closes the dialog with a failure toast, 0 sets the maximum and 1 sets the
 * progress. Any other code, such as 10 on completion, fills the bar, closes the dialog and opens
 * FileDownloader's fileName.
 */
package evtenia.net.mobile.chinaunicom.utils;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

class ProgressHandler extends Handler {
	final FileDownloader downloader;

	ProgressHandler(FileDownloader fileDownloader) {
		super();
		this.downloader = fileDownloader;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == 100) {
			downloader.progressDialog.cancel();
			Toast.makeText(downloader.activity, "更新失败，网络连接异常",
					Toast.LENGTH_SHORT).show();
		} else if (msg.what == 0) {
			downloader.progressDialog.setMax(msg.getData().getInt("fileLen"));
		} else if (msg.what == 1) {
			downloader.progressDialog.setProgress(msg.getData().getInt("sum"));
		} else {
			downloader.progressDialog
					.setProgress(downloader.progressDialog.getMax());
			downloader.progressDialog.cancel();
			downloader.openFile(downloader.fileName);
		}
		super.handleMessage(msg);
	}
}
