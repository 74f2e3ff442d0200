/*
 * Click handler that calls the page's jiaoJuan JavaScript function in StartExamActivity's web view
 * and leaves the result to the page's script.
 */
package evtenia.net.mobile.chinaunicom.activity.main.homepage.myexam;

import android.view.View;

class StartExamSubmitListener implements View.OnClickListener {

	final StartExamActivity activity;

	StartExamSubmitListener(StartExamActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.webView.loadUrl("javascript:jiaoJuan()");
	}

}
