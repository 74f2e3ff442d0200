/*
 * Clicking finishes the activity, closing this screen and returning to whatever lies beneath it on
 * the back stack.
 */
package evtenia.net.mobile.chinaunicom.activity.main.question;

import android.view.View;

class CloseClickListener implements View.OnClickListener {
    final QuestionAnswerActivity activity;

    CloseClickListener(QuestionAnswerActivity qaa) {
        activity = qaa;
    }

    @Override
    public void onClick(View view) {
        activity.finish();
    }
}
