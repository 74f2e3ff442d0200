/*
 * Cancel listener for the confirm dialog that cancels the JsResult, so the page's confirm call
 * gets false when the dialog is cancelled instead of answered.
 */
package evtenia.net.mobile.chinaunicom.activity.main.homepage.myexam;

import android.content.DialogInterface;
import android.webkit.JsResult;

class JsCancelDialogListener implements DialogInterface.OnCancelListener {

	final ExamWebChromeClient chrome;

	final JsResult result;

	JsCancelDialogListener(ExamWebChromeClient chrome, JsResult result) {
		this.chrome = chrome;
		this.result = result;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		result.cancel();
	}

}
