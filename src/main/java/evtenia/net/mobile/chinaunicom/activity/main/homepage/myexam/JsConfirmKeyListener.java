/*
 * Key listener for the confirm dialog that logs each key event reaching the dialog and consumes
 * it, Back included, so only the OK and cancel buttons close it.
 */
package evtenia.net.mobile.chinaunicom.activity.main.homepage.myexam;

import android.content.DialogInterface;
import android.util.Log;
import android.view.KeyEvent;

class JsConfirmKeyListener implements DialogInterface.OnKeyListener {

	final ExamWebChromeClient chrome;

	JsConfirmKeyListener(ExamWebChromeClient chrome) {
		this.chrome = chrome;
	}

	@Override
	public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		// 返回TRUE表示屏蔽系统的Back功能
		Log.v("onJsConfirm", "keyCode==" + keyCode + "event=" + event);
		return true;
	}

}
