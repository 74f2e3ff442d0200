package evtenia.net.mobile.chinaunicom.activity.main.question;

import android.view.View;

/**
 * Asks the activity for the previous page.
 */
class PrevPageClickListener implements View.OnClickListener {

    final QuestionAnswerActivity activity;

    PrevPageClickListener(QuestionAnswerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // 0 means previous and 1 means next.
        activity.changePage(0);
    }
}
