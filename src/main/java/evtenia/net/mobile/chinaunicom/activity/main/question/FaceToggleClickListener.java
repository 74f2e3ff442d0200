/*
 * Forwards each click to the activity's toggleFacePanel; all the panel behavior lives there.
 */
package evtenia.net.mobile.chinaunicom.activity.main.question;

import android.view.View;

class FaceToggleClickListener implements View.OnClickListener {

    final QuestionActivity activity;

    FaceToggleClickListener(QuestionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.toggleFacePanel();
    }
}
