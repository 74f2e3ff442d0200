package evtenia.net.mobile.chinaunicom.activity.main.homepage.mysurvey;

import android.text.TextUtils;
import android.view.View;

class ErrorReloadClickListener implements View.OnClickListener {
    final SurveyListActivity activity;

    ErrorReloadClickListener(SurveyListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Ignored while a request is in flight. This path skips startLoading and its 300 ms delay;
        // loadSurveys sets loading itself.
        if (!activity.loading) {
            activity.errorView.setVisibility(View.GONE);
            activity.loadingView.setVisibility(View.VISIBLE);
            activity.listView.setVisibility(View.GONE);// 搜索时隐藏列表视图
            activity.pageIndex = 1;
            // An empty or null keyword is sent as "".
            if(TextUtils.isEmpty(activity.keyword)) {
                SurveyListActivity.startLoadSurveys(activity, "");
            } else {
                SurveyListActivity.startLoadSurveys(activity, activity.keyword);
            }
        }
    }
}
