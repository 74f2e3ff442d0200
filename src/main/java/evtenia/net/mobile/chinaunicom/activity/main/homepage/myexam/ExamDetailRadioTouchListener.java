/*
 * Touch handler that gives an exam answer radio button press feedback. While the button is pressed
 * it shows a red background and the active drawable. On release or cancel the background always
 * returns to white, and the ItemInfo stored as the button's tag decides the drawable: a selected
 * item keeps the active one, an unselected item goes back to normal.
 */
package evtenia.net.mobile.chinaunicom.activity.main.homepage.myexam;

import android.view.MotionEvent;
import android.view.View;
import android.widget.RadioButton;

import evtenia.net.mobile.chinaunicom.R;
import evtenia.net.mobile.chinaunicom.model.info.ItemInfo;

class ExamDetailRadioTouchListener implements View.OnTouchListener {
    final ExamDetailActivity activity;

    ExamDetailRadioTouchListener(ExamDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        RadioButton radioButton = (RadioButton) view;
        // The tag must be this option's ItemInfo; without it, item is null and the release or
        // cancel branch throws.
        ItemInfo item = (ItemInfo) radioButton.getTag();

        // 判断触摸的事件
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                radioButton.setBackgroundColor(activity.getResources().getColor(R.color.red));
                radioButton.setButtonDrawable(R.drawable.exam_radio_active);
                break;
            case MotionEvent.ACTION_UP:
                if (!item.isSelected()) {
                    radioButton.setButtonDrawable(R.drawable.exam_radio_normal);
                }
                radioButton.setBackgroundColor(activity.getResources().getColor(R.color.white));
                break;
            case MotionEvent.ACTION_CANCEL:
                if (!item.isSelected()) {
                    radioButton.setButtonDrawable(R.drawable.exam_radio_normal);
                }
                radioButton.setBackgroundColor(activity.getResources().getColor(R.color.white));
                break;
        }
        // Returning false lets the RadioButton still process the touch, so a tap still checks it.
        return false;
    }
}
