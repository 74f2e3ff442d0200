/*
 * Retry click for the home list: it shows the loading view, hides the error view, resets to page 1
 * and reloads courses.
 */
package evtenia.net.mobile.chinaunicom.activity.main.homepage;

import android.view.View;

/** 单击加载数据 **/
class ReloadClickListener implements View.OnClickListener {
	final HomePageActivity activity;

	ReloadClickListener(HomePageActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.loadingView.setVisibility(View.VISIBLE);
		activity.errorView.setVisibility(View.INVISIBLE);
		activity.pageIndex = 1;
		activity.tryLoadCourses();
	}
}
