/*
 * Click handler for the confirm dialog's OK button that confirms the JsResult, so the script's
 * pending confirm call returns true.
 */
package evtenia.net.mobile.chinaunicom.activity.main.homepage.myexam;

import android.content.DialogInterface;
import android.webkit.JsResult;

class JsConfirmListener implements DialogInterface.OnClickListener {

	final ExamWebChromeClient chrome;

	final JsResult result;

	JsConfirmListener(ExamWebChromeClient chrome, JsResult result) {
		this.chrome = chrome;
		this.result = result;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		result.confirm();
	}

}
