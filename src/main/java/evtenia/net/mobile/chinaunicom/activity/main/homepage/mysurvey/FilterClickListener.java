/*
 * Handles the filter buttons of the survey list. It takes the trimmed search text as the keyword,
 * hides the list behind the loading view, restarts paging at page 1 and starts a load with the
 * chosen surveyType.
 */
package evtenia.net.mobile.chinaunicom.activity.main.homepage.mysurvey;

import android.view.View;

import evtenia.net.mobile.chinaunicom.R;

class FilterClickListener implements View.OnClickListener {
    final SurveyListActivity activity;

    FilterClickListener(SurveyListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.keyword = activity.searchEdit.getText().toString().trim();
        activity.listView.setVisibility(View.GONE);
        activity.loadingView.setVisibility(View.VISIBLE);
        activity.pageIndex = 1;
        activity.adapter.replaceOnLoad = false;
        // mycourse_undo_course_btn gives surveyType 3, mycourse_complete_course_btn gives 4 and
        // mycourse_all_course_btn gives 0. Any other id still leaves the list hidden and the
        // loading view shown, but starts no load.
        switch (v.getId()) {
            case R.id.mycourse_undo_course_btn: {
                activity.surveyType = 3;
                activity.startLoading();
                break;
            }
            case R.id.mycourse_complete_course_btn: {
                activity.surveyType = 4;
                activity.startLoading();
                break;
            }
            case R.id.mycourse_all_course_btn: {
                activity.surveyType = 0;
                activity.startLoading();
                break;
            }
            default:
                break;
        }
    }
}
