/*
 * Handler for ExamUndoActivity that, on any message, wraps the activity's question list in a new
 * grid adapter and sets that adapter and an item click listener on the grid view.
 */
package evtenia.net.mobile.chinaunicom.activity.main.homepage.myexam;

import android.os.Handler;
import android.os.Message;

class ExamUndoHandler extends Handler {

	final ExamUndoActivity activity;

	ExamUndoHandler(ExamUndoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		ExamUndoActivity.QuestionGridAdapter adapter = activity.new QuestionGridAdapter(
				activity, activity.questions);
		activity.gridView.setAdapter(adapter);
		activity.gridView.setOnItemClickListener(activity.new ItemClickListener());
	}

}
