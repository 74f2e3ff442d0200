/*
 * Click handler that runs the page's refreshExamList JavaScript function in PrepareExamActivity's
 * web view; the loaded page must define that function.
 */
package evtenia.net.mobile.chinaunicom.activity.main.homepage.myexam;

import android.view.View;

class PrepareExamRefreshListener implements View.OnClickListener {

	final PrepareExamActivity activity;

	PrepareExamRefreshListener(PrepareExamActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.webView.loadUrl("javascript:refreshExamList()");
	}

}
