/*
 * Only warns: when the editor's trimmed text is empty it shows the feedback-empty toast, and for
 * any other text the click does nothing and sends no request.
 */
package evtenia.net.mobile.chinaunicom.activity.main.question;

import android.view.View;
import android.widget.Toast;

import evtenia.net.mobile.chinaunicom.R;

class EmptyFeedbackListener implements View.OnClickListener {
    final QuestionAnswerActivity activity;

    EmptyFeedbackListener(QuestionAnswerActivity qaa) {
        activity = qaa;
    }

    @Override
    public void onClick(View view) {
        if ("".equals(activity.contentEditText.getText().toString().trim()))
            Toast.makeText(activity.mContext, R.string.feedback_isNull, Toast.LENGTH_LONG).show();
    }
}
