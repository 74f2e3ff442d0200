/*
 * Handler kept by HelpActivity: a message with what 0 hides the title bar, and other codes do
 * nothing.
 */
package evtenia.net.mobile.chinaunicom.activity.main.myself.help;

import android.os.Handler;
import android.os.Message;
import android.view.View;

class TitleHideHandler extends Handler {
	final HelpActivity activity;

	TitleHideHandler(HelpActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			activity.titleBar.setVisibility(View.GONE);
			break;
		}
	}
}
