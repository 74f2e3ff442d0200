/*
 * Clicking hands off to the activity, which shows or hides the emoji face panel; the listener
 * keeps no state of its own.
 */
package evtenia.net.mobile.chinaunicom.activity.main.question;

import android.view.View;

class FaceToggleListener implements View.OnClickListener {
    final QuestionAnswerActivity activity;

    FaceToggleListener(QuestionAnswerActivity qaa) {
        activity = qaa;
    }

    @Override
    public void onClick(View view) {
        activity.toggleFacePanel();
    }
}
