/*
 * Click handler for the prompt dialog's cancel button that cancels the JsPromptResult, so the
 * script's prompt call returns null rather than any typed text.
 */
package evtenia.net.mobile.chinaunicom.activity.main.homepage.myexam;

import android.content.DialogInterface;
import android.webkit.JsPromptResult;

class JsPromptCancelListener implements DialogInterface.OnClickListener {

	final ExamWebChromeClient chrome;

	final JsPromptResult result;

	JsPromptCancelListener(ExamWebChromeClient chrome, JsPromptResult result) {
		this.chrome = chrome;
		this.result = result;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		result.cancel();
	}
}
