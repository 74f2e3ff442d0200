/*
 * Closes the owning SurveyListActivity when the view it is attached to is clicked.
 */
package evtenia.net.mobile.chinaunicom.activity.main.homepage.mysurvey;

import android.view.View;

class FinishClickListener implements View.OnClickListener {
	final SurveyListActivity activity;
	FinishClickListener(SurveyListActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		activity.finish();
	}
	
}
