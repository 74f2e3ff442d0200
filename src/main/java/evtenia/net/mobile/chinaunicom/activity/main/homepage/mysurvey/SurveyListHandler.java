/*
 * Handler created with SurveyListActivity that applies the results the activity posts with what 0.
 * It passes surveyItems to adapter.addSurveys, hides the loading view, clears loading and calls
 * refreshListView, in that order.
 */
package evtenia.net.mobile.chinaunicom.activity.main.homepage.mysurvey;

import android.os.Handler;
import android.os.Message;
import android.view.View;

class SurveyListHandler extends Handler {
    final SurveyListActivity activity;

    SurveyListHandler(SurveyListActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                activity.adapter.addSurveys(activity.surveyItems);
                activity.loadingView.setVisibility(View.INVISIBLE);
                activity.loading = false;

                activity.refreshListView();

                break;

            default:
                break;
        }
    }
}
