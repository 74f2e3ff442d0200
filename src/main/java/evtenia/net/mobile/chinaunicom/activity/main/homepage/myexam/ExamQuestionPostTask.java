/*
 * Runnable that sends empty message 0 to the activity's handler, so page building happens on that
 * handler's thread.
 */
package evtenia.net.mobile.chinaunicom.activity.main.homepage.myexam;

class ExamQuestionPostTask implements Runnable {

	final ExamQuestionActivity activity;

	ExamQuestionPostTask(ExamQuestionActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.handler.sendEmptyMessage(0);
	}

}
