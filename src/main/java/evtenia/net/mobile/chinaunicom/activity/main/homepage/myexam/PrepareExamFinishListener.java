package evtenia.net.mobile.chinaunicom.activity.main.homepage.myexam;

import android.content.DialogInterface;

class PrepareExamFinishListener implements DialogInterface.OnClickListener {

	final PrepareExamActivity activity;

	PrepareExamFinishListener(PrepareExamActivity activity) {
		this.activity = activity;
	}

	/**
	 * Confirms leaving: the exam page's cookies go, and the activity finishes.
	 */
	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.cookieManager.removeAllCookie();
		activity.finish();
	}
}
