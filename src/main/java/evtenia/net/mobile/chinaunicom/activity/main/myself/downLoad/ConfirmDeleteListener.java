/*
 * Handles the OK button of the delete dialog for a finished download. On the UI thread it removes
 * the matching entry from the adapter's list and the download records. It then hands the database
 * and file cleanup to a DeleteTaskThread.
 */
package evtenia.net.mobile.chinaunicom.activity.main.myself.downLoad;

import android.content.DialogInterface;
import android.widget.Toast;

import evtenia.net.mobile.chinaunicom.R;
import evtenia.net.mobile.chinaunicom.utils.CourseDownloader;
import evtenia.net.mobile.chinaunicom.utils.download.info.DownloadInfo;

class ConfirmDeleteListener implements DialogInterface.OnClickListener {
	final DownloadedListAdapter.DownloadedRemoveListener owner;
	ConfirmDeleteListener(DownloadedListAdapter.DownloadedRemoveListener cc) {
		owner=cc;
	}
	@Override
	public void onClick(DialogInterface dialog, int which) {
		try {
			for (DownloadInfo info : owner.outer.downloadItems) {
				// Entries match on getCurrentBytes(), the key deleteTaskData also uses for
				// database rows. Only the first match is removed, and the break ends the loop
				// before the iterator is used again on the changed list.
				if (info.getCurrentBytes() == owner.outer.selectedItem.getCurrentBytes()) {
					owner.outer.downloadItems.remove(info);
					CourseDownloader.getInstance(owner.outer.activity3).getDownloadRecords().delete(new long[]{info.getTotalBytes()});
					owner.outer.notifyDataSetChanged();
					break;
				}
			}
			final String path = owner.outer.selectedItem.getFileName();
			new DeleteTaskThread(this, path).start();
		} catch (Exception e) {
			e.printStackTrace();
			Toast.makeText(owner.outer.activity3, R.string.delete_failed, Toast.LENGTH_SHORT).show();
		}
	}

}
