/*
 * Click handler for the confirm dialog's cancel button that cancels the JsResult, so the script's
 * pending confirm call returns false.
 */
package evtenia.net.mobile.chinaunicom.activity.main.homepage.myexam;

import android.content.DialogInterface;
import android.webkit.JsResult;

class JsCancelListener implements DialogInterface.OnClickListener {

	final ExamWebChromeClient chrome;

	final JsResult result;

	JsCancelListener(ExamWebChromeClient chrome, JsResult result) {
		this.chrome = chrome;
		this.result = result;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		result.cancel();
	}

}
