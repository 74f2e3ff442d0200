/*
 * Animation listener that makes the exam detail title bar visible when a show animation finishes,
 * reaching the activity through the owning fling listener.
 */
package evtenia.net.mobile.chinaunicom.activity.main.homepage.myexam;

import android.util.Log;
import android.view.View;
import android.view.animation.Animation;

class ExamDetailShowAnimationListener implements Animation.AnimationListener {

	final NewExamDetailActivity.ExamFlingListener panel;

	ExamDetailShowAnimationListener(NewExamDetailActivity.ExamFlingListener panel) {
		this.panel = panel;
	}

	@Override
	public void onAnimationEnd(Animation arg0) {
		Log.d("showend---------------", "!!!");
		// The layout becomes VISIBLE only after the animation, the counterpart of the hide
		// listener's GONE.
		panel.activity.titleLayout.setVisibility(View.VISIBLE);
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}

}
