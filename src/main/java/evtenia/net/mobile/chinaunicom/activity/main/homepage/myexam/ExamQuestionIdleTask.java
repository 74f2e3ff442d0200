/*
 * Runnable bound to an ExamQuestionActivity whose run method does no work.
 */
package evtenia.net.mobile.chinaunicom.activity.main.homepage.myexam;

class ExamQuestionIdleTask implements Runnable {

	final ExamQuestionActivity activity;

	ExamQuestionIdleTask(ExamQuestionActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
	}

}
