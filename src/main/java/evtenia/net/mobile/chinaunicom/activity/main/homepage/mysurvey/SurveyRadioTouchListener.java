/*
 * Press feedback for survey radio options: a red background and the active drawable on press, and
 * a white background on release or cancel. The normal drawable comes back whenever the tagged
 * TripItem is not checked.
 */
package evtenia.net.mobile.chinaunicom.activity.main.homepage.mysurvey;

import android.view.MotionEvent;
import android.view.View;
import android.widget.RadioButton;

import evtenia.net.mobile.chinaunicom.R;
import evtenia.net.mobile.chinaunicom.trip.TripItem;

/**
 * Same feedback rules as ExamRadioTouchListener. The tag must be a TripItem, whose checked flag
 * marks it as selected.
 */
class SurveyRadioTouchListener implements View.OnTouchListener {
    final StartSurveyActivity activity;

    SurveyRadioTouchListener(StartSurveyActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        RadioButton rb = (RadioButton) v;
        // A null or non-TripItem tag fails here or at the isChecked checks, so every radio given
        // this listener needs its TripItem set as its tag first.
        TripItem item = (TripItem) rb.getTag();

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                rb.setBackgroundColor(activity.getResources().getColor(R.color.red));
                rb.setButtonDrawable(R.drawable.exam_radio_active);
                break;
            // An OnTouchListener sees ACTION_UP before the view's own click handling, so whatever
            // updates the TripItem on click has not yet run at this point.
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
            default:
                break;
        }
        return false;
    }
}
