/*
 * Closes the help screen's dialog once the WebView reports progress 100; earlier progress values
 * are ignored.
 */
package evtenia.net.mobile.chinaunicom.activity.main.myself.help;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

class ProgressChromeClient extends WebChromeClient {
	final HelpActivity activity;

	ProgressChromeClient(HelpActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onProgressChanged(WebView view, int newProgress) {
		if (newProgress == 100) {
			activity.closeDialog();
		}
	}
}
