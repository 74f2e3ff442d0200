/*
 * Touch listener that hands every touch on a view to NewExamDetailActivity's gesture detector, so
 * swipes on that view drive the activity's fling handling.
 */
package evtenia.net.mobile.chinaunicom.activity.main.homepage.myexam;

import android.view.MotionEvent;
import android.view.View;

class ExamDetailTouchListener implements View.OnTouchListener {

	final NewExamDetailActivity activity;

	ExamDetailTouchListener(NewExamDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// When the detector returns false the event is not consumed, and the view's own touch
		// handling still runs.
		return activity.gestureDetector.onTouchEvent(event);

	}

}
