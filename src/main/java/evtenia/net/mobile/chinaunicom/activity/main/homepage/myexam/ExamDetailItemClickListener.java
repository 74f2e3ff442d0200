/*
 * Item click handler for a question list shown inside a dialog. It jumps the question pager to the
 * tapped position, so item 4 shows the fifth question. The page scroller is attached to the pager
 * before and after the jump, and then the dialog is closed.
 */
package evtenia.net.mobile.chinaunicom.activity.main.homepage.myexam;

import android.app.Dialog;
import android.view.View;
import android.widget.AdapterView;

class ExamDetailItemClickListener implements AdapterView.OnItemClickListener {
    final ExamDetailActivity activity;
    final Dialog dialog;

    ExamDetailItemClickListener(ExamDetailActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
        activity.pageScroller.attachToViewPager(activity.questionPager);
        activity.questionPager.setCurrentItem(position);
        activity.pageScroller.attachToViewPager(activity.questionPager);
        dialog.cancel();
    }
}
