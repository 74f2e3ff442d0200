/*
 * Restyles an exam option checkbox while it is touched: on press it gets a red background and the
 * active button drawable, on release the background returns to white, and on cancel the normal
 * drawable is restored unless the box is checked.
 */
package evtenia.net.mobile.chinaunicom.activity.main.homepage.myexam;

import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;

import evtenia.net.mobile.chinaunicom.R;

class ExamDetailCheckBoxTouchListener implements View.OnTouchListener {
    final ExamDetailActivity activity;

    ExamDetailCheckBoxTouchListener(ExamDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        CheckBox checkBox = (CheckBox) view;

        // 判断触摸的事件
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                checkBox.setBackgroundColor(activity.getResources().getColor(R.color.red));
                checkBox.setButtonDrawable(R.drawable.exam_checkbox_active);
                break;
            // The active drawable set on press stays in place on release; only the cancel branch
            // can revert it.
            case MotionEvent.ACTION_UP:
                checkBox.setBackgroundColor(activity.getResources().getColor(R.color.white));
                break;
            case MotionEvent.ACTION_CANCEL:
                // 未选中的选项恢复普通样式
                if (!checkBox.isChecked()) {
                    checkBox.setButtonDrawable(R.drawable.exam_checkbox_normal);
                }
                checkBox.setBackgroundColor(activity.getResources().getColor(R.color.white));
                break;
        }
        // Returning false leaves the event unconsumed, so the CheckBox still handles the touch and
        // toggles its checked state.
        return false;
    }
}
