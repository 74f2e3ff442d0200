/*
 * Dialog button handler that abandons a download in the detail activity. It clears the downloading
 * flag, deletes any partly written file at filePath, then resets and closes the progress dialog.
 * Any exception is only printed.
 */
package evtenia.net.mobile.chinaunicom.activity.main.homepage.trainclass;

import android.content.DialogInterface;

import evtenia.net.mobile.chinaunicom.utils.FileUtils;

class CancelDownloadListener implements android.content.DialogInterface.OnClickListener{

    final TrainClassDetailActivity owner;

    CancelDownloadListener(TrainClassDetailActivity downloadactivity) {
        owner = downloadactivity;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        try {
        	owner.downloading = false;
            if(FileUtils.fileExists(owner.filePath)){
            	FileUtils.deletePath(owner.filePath);
            }
            // Progress is set back to 0 before cancel, so the dialog starts from zero if it is
            // shown again.
            owner.progressDialog.setProgress(0);
            owner.progressDialog.cancel();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
