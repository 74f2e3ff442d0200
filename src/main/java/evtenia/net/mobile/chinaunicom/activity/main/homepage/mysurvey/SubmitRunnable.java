/*
 * Deferred step of SubmitClickListener that shows the wait dialog with the survey_submit_answer
 * string and then calls doSubmit on the listener's activity, in that order.
 */
package evtenia.net.mobile.chinaunicom.activity.main.homepage.mysurvey;

import evtenia.net.mobile.chinaunicom.R;

class SubmitRunnable implements Runnable {
    final SubmitClickListener listener;

    SubmitRunnable(SubmitClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        listener.activity.showWaitDialog(R.string.survey_submit_answer);
        listener.activity.doSubmit();
    }
}
