/*
 * Popup dismiss hook that re-attaches the activity's page scroller to the question pager whenever
 * the popup window closes, whatever the route.
 */
package evtenia.net.mobile.chinaunicom.activity.main.homepage.myexam;

import android.widget.PopupWindow;

class ExamDetailPopupDismissListener implements PopupWindow.OnDismissListener {
    final ExamDetailActivity activity;

    ExamDetailPopupDismissListener(ExamDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss() {
        activity.pageScroller.attachToViewPager(activity.questionPager);
    }
}
