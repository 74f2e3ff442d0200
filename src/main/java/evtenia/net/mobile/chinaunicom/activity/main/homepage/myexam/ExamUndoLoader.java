/*
 * Runnable that marks the answered entries in the activity's question list first, then sends
 * message 0 so the handler builds the grid from the marked list.
 */
package evtenia.net.mobile.chinaunicom.activity.main.homepage.myexam;

class ExamUndoLoader implements Runnable {

	final ExamUndoActivity activity;

	ExamUndoLoader(ExamUndoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.markAnswered(activity.questions);
		activity.handler.sendEmptyMessage(0);
	}

}
