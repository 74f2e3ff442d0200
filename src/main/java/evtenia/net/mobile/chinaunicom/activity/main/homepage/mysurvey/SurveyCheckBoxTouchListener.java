/*
 * Gives the same press feedback as ExamCheckBoxTouchListener for survey checkboxes. Press turns
 * the background red and the box active, and release and cancel restore white. Cancel also
 * restores the normal drawable when the box stayed unchecked, judged by the CheckBox's own
 * isChecked rather than by a tag.
 */
package evtenia.net.mobile.chinaunicom.activity.main.homepage.mysurvey;

import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;

import evtenia.net.mobile.chinaunicom.R;

class SurveyCheckBoxTouchListener implements View.OnTouchListener {
    final StartSurveyActivity activity;

    SurveyCheckBoxTouchListener(StartSurveyActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // The view must be a CheckBox, or this cast throws ClassCastException before any styling
        // is applied.
        CheckBox block = (CheckBox) v;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                block.setBackgroundColor(activity.getResources().getColor(R.color.red));
                block.setButtonDrawable(R.drawable.exam_checkbox_active);
                break;
            case MotionEvent.ACTION_UP:
                block.setBackgroundColor(activity.getResources().getColor(R.color.white));
                break;
            case MotionEvent.ACTION_CANCEL:
                // 未选中的选项恢复普通样式
                if (!block.isChecked()) {
                    block.setButtonDrawable(R.drawable.exam_checkbox_normal);
                }
                block.setBackgroundColor(activity.getResources().getColor(R.color.white));
                break;
            // Move and other actions keep whatever styling the press set.
            default:
                break;
        }
        // Returning false keeps normal toggling. Release resets only the background; the toggle's
        // own listener sets the drawable.
        return false;
    }
}
