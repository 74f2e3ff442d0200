/*
 * For every message, whatever its what value, hands the activity's courses to the adapter, hides
 * the spinner, updates paging state and refresh time, and releases the loading flag.
 */
package evtenia.net.mobile.chinaunicom.activity.main.homepage.hotcourse;

import android.os.Handler;
import android.os.Message;
import android.view.View;

class CourseHandler extends Handler {
	final BestHotCourseActivity activity;

	CourseHandler(BestHotCourseActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message message) {
		activity.adapter.addCourses(activity.courses);
		activity.loadingView.setVisibility(View.INVISIBLE);
		activity.updateRefreshTime();
		activity.loading = false;
	}
}
