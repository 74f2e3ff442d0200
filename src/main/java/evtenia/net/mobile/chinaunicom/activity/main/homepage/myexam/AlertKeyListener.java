/*
 * Key listener for the JavaScript alert dialog that consumes every key event, Back included, and
 * logs each one, so only the dialog's button can close it.
 */
package evtenia.net.mobile.chinaunicom.activity.main.homepage.myexam;

import android.content.DialogInterface;
import android.util.Log;
import android.view.KeyEvent;

class AlertKeyListener implements DialogInterface.OnKeyListener {

	final ExamWebChromeClient chrome;

	AlertKeyListener(ExamWebChromeClient chrome) {
		this.chrome = chrome;
	}

	@Override
	public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		// 返回TRUE表示屏蔽系统的Back功能
		Log.v("onJsAlert", "keyCode==" + keyCode + "event=" + event);
		return true;
	}
}
