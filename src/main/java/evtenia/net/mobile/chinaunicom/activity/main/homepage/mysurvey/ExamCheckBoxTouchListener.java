/*
 * Gives press feedback on a CheckBox answer. While the finger is down the background is red and
 * the box shows the active drawable, and release or cancel brings the white background back. On
 * cancel an unchecked box also gets its normal drawable back, because no toggle will follow to
 * reset it.
 */
package evtenia.net.mobile.chinaunicom.activity.main.homepage.mysurvey;

import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;

import evtenia.net.mobile.chinaunicom.R;

class ExamCheckBoxTouchListener implements View.OnTouchListener {
    final StartSurveyActivity activity;

    ExamCheckBoxTouchListener(StartSurveyActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        CheckBox rb = (CheckBox) v;

        // getAction() is compared without masking, so only the plain down, up and cancel codes
        // match. Every other action leaves the styling as it is.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                rb.setBackgroundColor(activity.getResources().getColor(R.color.red));
                rb.setButtonDrawable(R.drawable.exam_checkbox_active);
                break;
            case MotionEvent.ACTION_UP:
                rb.setBackgroundColor(activity.getResources().getColor(R.color.white));
                break;
            case MotionEvent.ACTION_CANCEL:
                // 未选中的选项恢复普通样式
                if (!rb.isChecked()) {
                    rb.setButtonDrawable(R.drawable.exam_checkbox_normal);
                }
                rb.setBackgroundColor(activity.getResources().getColor(R.color.white));
                break;
        }
        // Returning false lets the CheckBox still toggle. Release restores only the white
        // background; the toggle's own listener sets the drawable.
        return false;
    }
}
