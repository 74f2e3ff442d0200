package evtenia.net.mobile.chinaunicom.activity.main.question;

import android.view.View;

/**
 * Asks the activity for the next page.
 */
class NextPageClickListener implements View.OnClickListener {

    final QuestionAnswerActivity activity;

    NextPageClickListener(QuestionAnswerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // 1 means next and 0 means previous.
        activity.changePage(1);
    }
}
