package evtenia.net.mobile.chinaunicom.utils.download.downloads;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Wakes the download service when a download's retry time has come (the alarm DownloadService
 * sets).
 */
public class DownloadReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		context.startService(new Intent(context, DownloadService.class));
	}
}
