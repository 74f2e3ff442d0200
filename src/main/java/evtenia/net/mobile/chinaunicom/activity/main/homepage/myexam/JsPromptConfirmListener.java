/*
 * Click handler for the prompt dialog's OK button that confirms the JsPromptResult with the
 * EditText's current text, which becomes the script's prompt return value.
 */
package evtenia.net.mobile.chinaunicom.activity.main.homepage.myexam;

import android.content.DialogInterface;
import android.webkit.JsPromptResult;
import android.widget.EditText;

class JsPromptConfirmListener implements DialogInterface.OnClickListener {

	final ExamWebChromeClient chrome;

	final JsPromptResult result;

	final EditText editText;

	JsPromptConfirmListener(ExamWebChromeClient chrome, JsPromptResult result,
			EditText editText) {
		this.chrome = chrome;
		this.result = result;
		this.editText = editText;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// The text is read when the button is tapped, so every edit up to that moment counts; an
		// empty field returns an empty string.
		result.confirm(editText.getText().toString());
	}
}
