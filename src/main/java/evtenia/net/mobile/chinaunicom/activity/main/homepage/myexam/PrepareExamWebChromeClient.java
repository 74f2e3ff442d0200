/*
 * Chrome client for PrepareExamActivity that keeps ExamWebChromeClient's native JavaScript
 * dialogs, built on the given base activity. When a page reaches 100 percent, it closes the wait
 * dialog and shows either the submit button on the exam page or the refresh button elsewhere,
 * hiding the other one.
 */
package evtenia.net.mobile.chinaunicom.activity.main.homepage.myexam;

import android.util.Log;
import android.view.View;
import android.webkit.WebView;

import evtenia.net.mobile.chinaunicom.activity.BaseActivity;

/**
 * 创建WebChromeClient
 * 
 */
class PrepareExamWebChromeClient extends ExamWebChromeClient {

	final PrepareExamActivity activity;

	PrepareExamWebChromeClient(PrepareExamActivity activity,
			BaseActivity baseActivity) {
		super(baseActivity);
		this.activity = activity;
	}

	@Override
	public void onProgressChanged(WebView view, int progress) {
		if (progress == 100) {
			Log.d("testWebview", "100------------------");
			// 加载完毕
			activity.closeDialog();
			// loaded is the flag PrepareExamWebViewClient sets from the URL of each navigation.
			if (activity.loaded) {
				activity.refreshButton.setVisibility(View.GONE);
				activity.submitButton.setVisibility(View.VISIBLE);
			} else {
				activity.refreshButton.setVisibility(View.VISIBLE);
				activity.submitButton.setVisibility(View.GONE);
			}
		}
	}

}
