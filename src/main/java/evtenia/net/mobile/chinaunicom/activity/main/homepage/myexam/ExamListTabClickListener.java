/*
 * Tab click handler for the exam list. It captures the trimmed search text, hides the list and
 * shows the loading view. It restarts paging at page 1 with the adapter's append flag off. It then
 * records which tab was tapped in startOffset (0, 4 or 5) and calls loadPage.
 */
package evtenia.net.mobile.chinaunicom.activity.main.homepage.myexam;

import android.view.View;

import evtenia.net.mobile.chinaunicom.R;

class ExamListTabClickListener implements View.OnClickListener{
    final ExamListActivity activity;

    ExamListTabClickListener(ExamListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // 获取搜索的内容
        activity.searchText = activity.searchEdit.getText().toString().trim();
        // 隐藏列表,显示进程条
        activity.examListView.setVisibility(View.GONE);
        activity.loadingView.setVisibility(View.VISIBLE);
        
        // 设置为不是上拉加载
        activity.pageNo = 1;
        activity.examAdapter.append = false;
        switch (v.getId()) {
            case R.id.mycourse_all_course_btn:
                // 记录加载的类型为全部
                activity.startOffset = 0;
                activity.loadPage();
                break;
            case R.id.mycourse_undo_course_btn:
                // 记录加载的类型为未完成
                activity.startOffset = 4;
                activity.loadPage();
                break;
            case R.id.mycourse_complete_course_btn:
                // 记录加载的类型为已完成
                activity.startOffset = 5;
                activity.loadPage();
                break;
            // A click from any other view id still hides the list and resets paging, but no load
            // is started.
            default:
                break;
        }
    }
}
