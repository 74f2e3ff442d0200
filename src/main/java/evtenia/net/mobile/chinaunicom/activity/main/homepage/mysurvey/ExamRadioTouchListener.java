/*
 * Gives press feedback on a RadioButton option: red background and the active drawable on press,
 * white background again on release or cancel. Unlike the checkbox listeners, it chooses the
 * drawable from the TripItem stored in the view's tag rather than from the button's own checked
 * state. It puts the normal drawable back on both release and cancel whenever that item is not
 * checked.
 */
package evtenia.net.mobile.chinaunicom.activity.main.homepage.mysurvey;

import android.view.MotionEvent;
import android.view.View;
import android.widget.RadioButton;

import evtenia.net.mobile.chinaunicom.R;
import evtenia.net.mobile.chinaunicom.trip.TripItem;

class ExamRadioTouchListener implements View.OnTouchListener {
    final StartSurveyActivity activity;

    ExamRadioTouchListener(StartSurveyActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        RadioButton rb = (RadioButton) v;
        // The tag must be a TripItem. Any other tag throws ClassCastException here, and a null tag
        // throws NullPointerException at the isChecked checks on release or cancel.
        TripItem item = (TripItem) rb.getTag();

        // On release, a checked (selected) item keeps the active drawable; only the background
        // resets.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                rb.setBackgroundColor(activity.getResources().getColor(R.color.red));
                rb.setButtonDrawable(R.drawable.exam_radio_active);
                break;
            // An OnTouchListener sees ACTION_UP before the view's own click handling, so the check
            // below reads the item's flag as it stood before this tap.
            case MotionEvent.ACTION_UP:
                // 未选中的选项恢复普通样式
                if (!item.isChecked()) {
                    rb.setButtonDrawable(R.drawable.exam_radio_normal);
                }
                rb.setBackgroundColor(activity.getResources().getColor(R.color.white));
                break;
            case MotionEvent.ACTION_CANCEL:
                // 未选中的选项恢复普通样式
                if (!item.isChecked()) {
                    rb.setButtonDrawable(R.drawable.exam_radio_normal);
                }
                rb.setBackgroundColor(activity.getResources().getColor(R.color.white));
                break;
        }

        return false;
    }
}
