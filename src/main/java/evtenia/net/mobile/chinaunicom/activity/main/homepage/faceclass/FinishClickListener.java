/*
 * Closes the given FaceClassActivity when the top bar's back area is tapped.
 */
package evtenia.net.mobile.chinaunicom.activity.main.homepage.faceclass;

import android.view.View;

/**
 * 返回按钮监听器，单击关闭对应的activity。
 */
class FinishClickListener implements View.OnClickListener {
	final FaceClassActivity activity;
	
	FinishClickListener(FaceClassActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
