/*
 * Requests questions for the activity's current pageNumber, passing "12" and an empty string as
 * the remaining arguments.
 */
package evtenia.net.mobile.chinaunicom.activity.main.question;

class PlateLoadRunnable implements Runnable {

    final QuestionPlateActivity activity;

    PlateLoadRunnable(QuestionPlateActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.requestQuestions(String.valueOf(activity.pageNumber), "12", "");
    }
}
