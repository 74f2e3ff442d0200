/*
 * Carries the fragment's refresh request to its list: message 10 makes the adapter redraw, and
 * every other code is ignored.
 */
package evtenia.net.mobile.chinaunicom.activity.main.myself.downLoad;

import android.os.Handler;
import android.os.Message;

class RefreshHandler extends Handler {
	final DownloadingFragment downloadFinishFragment;
	RefreshHandler(DownloadingFragment downloadFinishFragment) {
		this.downloadFinishFragment = downloadFinishFragment;
	}
	
	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 10:
			// The adapter stays null until the fragment's first onCreateView, so an earlier
			// message is dropped.
			if(downloadFinishFragment.adapter != null) {
				downloadFinishFragment.adapter.notifyDataSetChanged();
			}
			break;
		default:
			break;
		}
	}
}
