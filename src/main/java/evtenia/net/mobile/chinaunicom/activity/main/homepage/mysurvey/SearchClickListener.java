/*
 * Runs a keyword search on the survey list. It hides the soft keyboard, takes the trimmed search
 * text, shows the loading view, restarts at page 1 and starts a load that keeps the current
 * surveyType.
 */
package evtenia.net.mobile.chinaunicom.activity.main.homepage.mysurvey;

import android.view.View;

class SearchClickListener implements View.OnClickListener {
	final SurveyListActivity activity;
	SearchClickListener(SurveyListActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		activity.inputMethodManager.hideSoftInputFromWindow(activity.searchEdit.getWindowToken(), 0);
		activity.keyword = activity.searchEdit.getText().toString().trim();
		activity.listView.setVisibility(View.GONE);
		activity.loadingView.setVisibility(View.VISIBLE);
		activity.pageIndex = 1;
		activity.adapter.replaceOnLoad = false;
		activity.startLoading();
	}
	
}
