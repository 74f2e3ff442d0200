/*
 * Handles the OK button for deleting an unfinished download. It removes the matching entry's
 * download record and list entry, then starts DownloadDeleteThread to clear database rows and the
 * folder off the UI thread.
 */
package evtenia.net.mobile.chinaunicom.activity.main.myself.downLoad;

import android.content.DialogInterface;
import android.widget.Toast;

import evtenia.net.mobile.chinaunicom.R;
import evtenia.net.mobile.chinaunicom.utils.CourseDownloader;
import evtenia.net.mobile.chinaunicom.utils.download.info.DownloadInfo;

class ConfirmDownloadDeleteListener implements DialogInterface.OnClickListener {
	final DownloadingAdapter.DownloadingRemoveListener owner;
	ConfirmDownloadDeleteListener(DownloadingAdapter.DownloadingRemoveListener cc) {
		owner=cc;
	}
	@Override
	public void onClick(DialogInterface dialog, int which) {
		try {
			for (DownloadInfo info : owner.outer.downloadItems) {
				// Entries match on getCurrentBytes(), while the record delete is keyed by
				// getTotalBytes(). The break ends the loop right after the removal, so the
				// iterator is not advanced over the changed list.
				if (info.getCurrentBytes() == owner.outer.selectedItem.getCurrentBytes()) {
					CourseDownloader.getInstance(owner.outer.activity4).getDownloadRecords().delete(new long[]{info.getTotalBytes()});
					owner.outer.downloadItems.remove(info);
					owner.outer.notifyDataSetChanged();
					break;
				}
			}
			new DownloadDeleteThread(this).start();
		} catch (Exception e) {
			e.printStackTrace();
			Toast.makeText(owner.outer.activity4, R.string.delete_failed, Toast.LENGTH_SHORT).show();
		}
	}
}
