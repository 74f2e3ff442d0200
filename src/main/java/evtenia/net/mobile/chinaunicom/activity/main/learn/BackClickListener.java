/*
 * Finishes the course center activity on click; it is attached only to the back button shown when
 * the activity is opened from the homepage.
 */
package evtenia.net.mobile.chinaunicom.activity.main.learn;

import android.view.View;
import android.view.View.OnClickListener;

class BackClickListener implements OnClickListener {
	final CourseCenterActivity activity;

	BackClickListener(CourseCenterActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View arg0) {
		activity.finish();
	}
}
