/*
 * Handler bound to the looper of the thread that constructs it, holding a StartSurveyActivity. For
 * message what 1 it reads the content char sequence from the message bundle, and every message
 * then goes on to Handler's default handleMessage.
 */
package evtenia.net.mobile.chinaunicom.activity.main.homepage.mysurvey;

import android.os.Handler;
import android.os.Message;

class StartSurveyHandler extends Handler {
	final StartSurveyActivity activity;

	StartSurveyHandler(StartSurveyActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
			case 1:
				final CharSequence content = msg.getData().getCharSequence("content");
				break;

			default:
				break;
		}
		super.handleMessage(msg);
	}
}
