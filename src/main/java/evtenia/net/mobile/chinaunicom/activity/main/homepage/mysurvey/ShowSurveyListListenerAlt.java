/*
 * Reloads the survey list from page 1: it shows the loading view, hides the error view and marks
 * the adapter to replace its contents on the next load.
 */
package evtenia.net.mobile.chinaunicom.activity.main.homepage.mysurvey;

import android.view.View;

class ShowSurveyListListenerAlt implements View.OnClickListener {
	final SurveyListActivity activity;
	ShowSurveyListListenerAlt(SurveyListActivity activity){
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
