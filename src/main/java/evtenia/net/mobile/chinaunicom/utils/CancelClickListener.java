/*
 * Handles the cancel button of FileDownloader's progress dialog. Clearing the shared downloading
 * flag makes DownloadThread leave its read loop and skip the final copy; any file at the target
 * path is then deleted and the dialog reset and closed.
 */
package evtenia.net.mobile.chinaunicom.utils;

import android.content.DialogInterface;

/**
 * 取消下载
 */
class CancelClickListener implements DialogInterface.OnClickListener {
	final FileDownloader downloader;

	CancelClickListener(FileDownloader fileDownloader) {
		this.downloader = fileDownloader;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		try {
			downloader.downloading = false;

			if (FileUtils.fileExists(downloader.fileName)) {
				FileUtils.deletePath(downloader.fileName);
			}

			downloader.progressDialog.setProgress(0);
			downloader.progressDialog.cancel();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
