/*
 * Cancels a running course file download from the progress dialog.
 */
package evtenia.net.mobile.chinaunicom.activity.main.learn;

import android.content.DialogInterface;

import evtenia.net.mobile.chinaunicom.utils.FileUtils;

class CourseDetailDownloadCancelListener implements
		DialogInterface.OnClickListener {
	final CourseDetailActivity activity;

	CourseDetailDownloadCancelListener(CourseDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		try {
			// Clearing this flag ends the download thread's read loop and makes it skip writing
			// the final file.
			activity.unusedFlag = false;
			// Removes any file at downloadUrl, then resets and closes the progress dialog.
			// Exceptions are only printed.
			if (FileUtils.fileExists(activity.downloadUrl)) {
				FileUtils.deletePath(activity.downloadUrl);
			}
			activity.progressDialog.setProgress(0);
			activity.progressDialog.cancel();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
