/*
 * Click handler that calls the page's jiaoJuan JavaScript function in PrepareExamActivity's web
 * view and leaves what follows to the page's script.
 */
package evtenia.net.mobile.chinaunicom.activity.main.homepage.myexam;

import android.view.View;

class PrepareExamSubmitListener implements View.OnClickListener {

	final PrepareExamActivity activity;

	PrepareExamSubmitListener(PrepareExamActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.webView.loadUrl("javascript:jiaoJuan()");
	}

}
