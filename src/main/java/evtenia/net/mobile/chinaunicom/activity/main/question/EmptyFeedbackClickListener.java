/*
 * Shows a long toast when the activity's input field is empty or holds only whitespace. A click
 * with real text does nothing in this listener.
 */
package evtenia.net.mobile.chinaunicom.activity.main.question;

import android.view.View;
import android.widget.Toast;

import evtenia.net.mobile.chinaunicom.R;

class EmptyFeedbackClickListener implements View.OnClickListener {

    final QuestionActivity activity;

    EmptyFeedbackClickListener(QuestionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if ("".equals(activity.inputEdit.getText().toString().trim())) {
            Toast.makeText(activity.mContext, R.string.feedback_isNull,
                    Toast.LENGTH_LONG).show();
        }
    }
}
