/*
 * Animation listener that hides the exam detail title bar once a hide animation ends, reaching the
 * activity through the fling listener that owns it.
 */
package evtenia.net.mobile.chinaunicom.activity.main.homepage.myexam;

import android.util.Log;
import android.view.View;
import android.view.animation.Animation;

class ExamDetailHideAnimationListener implements Animation.AnimationListener {

	final NewExamDetailActivity.ExamFlingListener panel;

	ExamDetailHideAnimationListener(NewExamDetailActivity.ExamFlingListener panel) {
		this.panel = panel;
	}

	@Override
	public void onAnimationEnd(Animation arg0) {
		Log.d("hideend---------------", "!!!");
		// Setting GONE only at the end keeps the title visible while it animates out, then frees
		// its layout space.
		panel.activity.titleLayout.setVisibility(View.GONE);
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}

}
