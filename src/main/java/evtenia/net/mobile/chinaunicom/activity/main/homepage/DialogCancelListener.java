/*
 * DialogInterface click handler that cancels whichever dialog fired it.
 */
package evtenia.net.mobile.chinaunicom.activity.main.homepage;

import android.content.DialogInterface;

/** 对话框点击取消按钮 **/
class DialogCancelListener implements DialogInterface.OnClickListener {
	final HomePageActivity activity;

	DialogCancelListener(HomePageActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
	}
}
