/*
 * Search click handler that does nothing while a load is running. Otherwise it hides the error and
 * list views, shows the loading view, restarts at page 1 and requests exams for the current
 * searchText.
 */
package evtenia.net.mobile.chinaunicom.activity.main.homepage.myexam;

import android.text.TextUtils;
import android.view.View;

class ExamListSearchListener implements View.OnClickListener{

    final ExamListActivity activity;

    ExamListSearchListener(ExamListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // 确保在当前已经处理完成的情况下
        if (!activity.loading) {
            activity.errorView.setVisibility(View.GONE);
            activity.loadingView.setVisibility(View.VISIBLE);
            activity.examListView.setVisibility(View.GONE);
            activity.pageNo = 1;
            // A null or empty searchText is always sent as an empty string.
            if (TextUtils.isEmpty(activity.searchText)) {
                activity.requestExams("");
            } else {
                activity.requestExams(activity.searchText);
            }
        }
    }
}
