/*
 * Chrome client for StartExamActivity that keeps ExamWebChromeClient's native JavaScript dialogs
 * and closes the wait dialog once a page reports 100 percent; unlike the prepare screen, it
 * changes no buttons.
 */
package evtenia.net.mobile.chinaunicom.activity.main.homepage.myexam;

import android.webkit.WebView;

import evtenia.net.mobile.chinaunicom.activity.BaseActivity;

/**
 * 创建WebChromeClient
 * 
 */
class StartExamWebChromeClient extends ExamWebChromeClient {

	final StartExamActivity activity;

	StartExamWebChromeClient(StartExamActivity activity,
			BaseActivity baseActivity) {
		super(baseActivity);
		this.activity = activity;
	}

	@Override
	public void onProgressChanged(WebView view, int progress) {
		if (progress == 100) {
			// 加载完毕
			activity.closeDialog();
		}
	}

}
