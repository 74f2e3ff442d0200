/*
 * Handler for ExamQuestionActivity that rebuilds the question pages on every message it receives,
 * whatever the message's what value.
 */
package evtenia.net.mobile.chinaunicom.activity.main.homepage.myexam;

import android.os.Handler;
import android.os.Message;

class ExamQuestionHandler extends Handler {

	final ExamQuestionActivity activity;

	ExamQuestionHandler(ExamQuestionActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		activity.buildPages();
	}

}
