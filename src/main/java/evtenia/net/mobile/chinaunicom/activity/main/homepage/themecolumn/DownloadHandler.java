/*
 * Drives the download progress dialog of ThemeColumnDetailActivity from messages on the main
 * thread, then copies and opens the finished file. A what of 100 means network failure, 0 carries
 * the total length in "fileLen", 1 carries the bytes so far in "sum", and any other code means
 * completion.
 */
package evtenia.net.mobile.chinaunicom.activity.main.homepage.themecolumn;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import evtenia.net.mobile.chinaunicom.activity.main.homepage.trainclass.TrainClassDetailActivity;
import evtenia.net.mobile.chinaunicom.utils.FileXorUtil;

class DownloadHandler extends Handler{
	private final ThemeColumnDetailActivity activity;


	DownloadHandler(ThemeColumnDetailActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void handleMessage(Message msg) {
		if (msg.what == 100) {
			activity.downloadDialog.cancel();
			Toast.makeText(activity, "更新失败，网络连接异常", Toast.LENGTH_SHORT).show();
		} else if (msg.what == 0) {
			int length = msg.getData().getInt("fileLen");
			activity.downloadDialog.setMax(Integer.valueOf(length));
		} else if (msg.what == 1) {
			int sum = msg.getData().getInt("sum");
			activity.downloadDialog.setProgress(Integer.valueOf(sum));
		} else {
			// Needs downloadDialog from onCreateDialog. Completion fills the bar before closing
			// it; a non-empty copy path is shared through TrainClassDetailActivity.defaultText and
			// passed to openFile.
			activity.downloadDialog.setProgress(activity.downloadDialog.getMax());
			activity.downloadDialog.cancel();
			
			// An empty return means failure. Otherwise the returned path is stored in
			// TrainClassDetailActivity.emptyString and opened.
			String defaultText = FileXorUtil.saveTempCopy(
					activity.encryptedFilePath, "YOUR_FILE_DECRYPT_KEY");
			if ("".equals(defaultText)) {
				Toast.makeText(activity, "解密文件失败", Toast.LENGTH_SHORT).show();
			} else {
				TrainClassDetailActivity.defaultText = defaultText;
				activity.openFile(defaultText);
			}
		}
		super.handleMessage(msg);
	}	

}
