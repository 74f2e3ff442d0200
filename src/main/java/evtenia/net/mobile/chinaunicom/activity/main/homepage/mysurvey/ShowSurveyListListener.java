/*
 * Reloads the survey list from the error view: it shows the loading view, hides the error view and
 * restarts at page 1 with the list replaced.
 */
package evtenia.net.mobile.chinaunicom.activity.main.homepage.mysurvey;

import android.view.View;

class ShowSurveyListListener implements View.OnClickListener {
	final SurveyListActivity activity;
	ShowSurveyListListener(SurveyListActivity activity){
		this.activity = activity;
	}
	
	/**
	 * 重新加载评估列表
	 */
	@Override
	public void onClick(View v) {
		activity.loadingView.setVisibility(View.VISIBLE);
		activity.errorView.setVisibility(View.INVISIBLE);
		activity.pageIndex = 1;
		activity.adapter.replaceOnLoad = false;
		activity.startLoading();
	}
	
}
