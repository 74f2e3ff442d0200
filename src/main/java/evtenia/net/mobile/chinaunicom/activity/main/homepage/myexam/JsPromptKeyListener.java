/*
 * Key listener for the prompt dialog that logs each key event reaching the dialog and consumes it,
 * Back included, so only the OK and cancel buttons end the prompt.
 */
package evtenia.net.mobile.chinaunicom.activity.main.homepage.myexam;

import android.content.DialogInterface;
import android.util.Log;
import android.view.KeyEvent;

class JsPromptKeyListener implements DialogInterface.OnKeyListener {

	final ExamWebChromeClient chrome;
	
	JsPromptKeyListener(ExamWebChromeClient chrome) {
		this.chrome =chrome;
	}

	@Override
	public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		// 返回TRUE表示屏蔽系统的Back功能
		Log.v("onJsPrompt", "keyCode==" + keyCode + "event=" + event);
		return true;
	}
}
