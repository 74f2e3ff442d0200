/*
 * Handles the cancel button of the download progress dialog by clearing the activity's flag,
 * deleting any file already at trainName, and resetting and closing the dialog.
 */
package evtenia.net.mobile.chinaunicom.activity.main.homepage.electronicbook;

import android.content.DialogInterface;

import evtenia.net.mobile.chinaunicom.utils.FileUtils;

class CancelDownloadListener implements DialogInterface.OnClickListener{
	final ElectronicBookActivity activity;
	CancelDownloadListener(ElectronicBookActivity electronicBookActivity) {
		activity = electronicBookActivity;
	}
	@Override
	public void onClick(DialogInterface dialog, int which) {
		try {
			 activity.flag = false;
			 if (FileUtils.fileExists(activity.trainName)){
				 // The file is removed only when it exists, so a cancel before anything was
				 // written does no deletion.
				 FileUtils.deletePath(activity.trainName);//删除文件
			 }
			 // The progress goes back to 0 before cancel, so the dialog does not show the old
			 // progress if it is shown again.
			 activity.downloadDialog.setProgress(0);
             activity.downloadDialog.cancel();
        } catch (Exception e) {
            e.printStackTrace();
        }

	}
}
