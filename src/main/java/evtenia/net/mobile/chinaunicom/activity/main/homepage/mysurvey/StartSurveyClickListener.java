/*
 * Opens StartSurveyActivity for one survey when its dialog button is clicked, then cancels that
 * dialog. The activity's question list and the survey's fields are passed as Intent extras. The
 * extras use the keys questionList, surveyId, curCdtime, qtype, qtargetId and qtargetType.
 */
package evtenia.net.mobile.chinaunicom.activity.main.homepage.mysurvey;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import java.io.Serializable;

import evtenia.net.mobile.chinaunicom.trip.TripContact;

class StartSurveyClickListener implements View.OnClickListener {
	final SurveyListActivity activity;
	final TripContact survey;
	final Dialog dialog;
			
	StartSurveyClickListener(SurveyListActivity activity,
			TripContact survey, Dialog dialog){
		this.activity = activity;
		this.survey = survey;
		this.dialog = dialog;
	}		
	
	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
        Bundle bundle = new Bundle();
        // The activity's questions list must itself be Serializable, or this cast throws
        // ClassCastException.
        bundle.putSerializable("questionList",(Serializable)activity.questions);
        bundle.putLong("surveyId", survey.getId());
        // getPostcode must hold a decimal integer string, or parseInt throws NumberFormatException
        // before any activity starts.
        bundle.putInt("curCdtime", Integer.parseInt(survey.getPostcode()));
        bundle.putString("qtype", survey.getAddress());
        bundle.putString("qtargetId", survey.getMemo());
        bundle.putString("qtargetType", survey.getSource());
        intent.putExtras(bundle);
        intent.setClass(activity.mContext, StartSurveyActivity.class);
        activity.startActivity(intent);
        // Cancelling after startActivity leaves the dialog closed when the user returns to the
        // list.
        dialog.cancel();
	}
	
}
