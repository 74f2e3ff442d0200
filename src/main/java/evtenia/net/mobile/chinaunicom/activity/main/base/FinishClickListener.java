/*
 * Dialog button listener that finishes the activity passed to it; the offline-login exit confirm
 * dialog uses it.
 */
package evtenia.net.mobile.chinaunicom.activity.main.base;

import android.content.DialogInterface;

// 退出按钮监听
class FinishClickListener implements DialogInterface.OnClickListener {
	final BaseFragmentActivity activity;

	FinishClickListener(BaseFragmentActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int id) {
		activity.finish();
	}
}
