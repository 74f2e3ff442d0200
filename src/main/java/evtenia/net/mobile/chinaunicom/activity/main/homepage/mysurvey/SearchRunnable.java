/*
 * Starts a survey load on SurveyListActivity for the activity's keyword, passing an empty string
 * instead when the keyword is null or empty.
 */
package evtenia.net.mobile.chinaunicom.activity.main.homepage.mysurvey;

import android.text.TextUtils;

class SearchRunnable implements Runnable {
	final SurveyListActivity activity;
	SearchRunnable(SurveyListActivity activity){
		this.activity = activity;
	}

	@Override
	public void run() {
		if(TextUtils.isEmpty(activity.keyword)){
			SurveyListActivity.startLoadSurveys(activity, "");
		}else{
			SurveyListActivity.startLoadSurveys(activity, activity.keyword);
		}
	}
	
}
