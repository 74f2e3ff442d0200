/*
 * Clicking shows a wait dialog with the submit-data text, then asks the activity to send its adopt
 * request, both on the UI thread.
 */
package evtenia.net.mobile.chinaunicom.activity.main.question;

import android.view.View;

import evtenia.net.mobile.chinaunicom.R;

class AdoptClickListener implements View.OnClickListener {
    final QuestionAnswerActivity activity;

    AdoptClickListener(QuestionAnswerActivity qaa) {
        activity = qaa;
    }

    @Override
    public void onClick(View view) {
        activity.showWaitDialog(R.string.submit_data);
        activity.requestAdopt();
    }
}
