/*
 * Handles the cancel button of the download dialog: it clears the activity's refreshing flag,
 * deletes the file at encryptedFilePath if one exists, then zeroes and cancels the progress
 * dialog.
 */
package evtenia.net.mobile.chinaunicom.activity.main.homepage.themecolumn;

import android.content.DialogInterface;

import evtenia.net.mobile.chinaunicom.utils.FileUtils;

/**
 * 取消下载事件
 */
class CancelClickListener implements DialogInterface.OnClickListener {
	final ThemeColumnDetailActivity detailActivity;

	CancelClickListener(ThemeColumnDetailActivity activity) {
		detailActivity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Any exception from the file or dialog calls is printed and swallowed, so the click never
		// throws.
		try {
			detailActivity.refreshing = false;
			if (FileUtils.fileExists(detailActivity.encryptedFilePath)) {
				FileUtils.deletePath(detailActivity.encryptedFilePath);
			}
			detailActivity.downloadDialog.setProgress(0);
			detailActivity.downloadDialog.cancel();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

}
