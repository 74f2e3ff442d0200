/*
 * Dialog button listener that only cancels the dialog it was clicked in; it is the exit confirm
 * dialog's negative button.
 */
package evtenia.net.mobile.chinaunicom.activity.main.base;

import android.content.DialogInterface;

// 取消按钮监听
class NegativeClickListener implements DialogInterface.OnClickListener {
	final BaseFragmentActivity activity;

	NegativeClickListener(BaseFragmentActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int id) {
		dialog.cancel();
	}
}
