/*
 * Handler that applies loaded home-page data to the activity's views. Message what 3 refreshes the
 * message badge. Any other code rebinds the course list and a new banner adapter, hides the
 * loading view and ends the loading state.
 */
package evtenia.net.mobile.chinaunicom.activity.main.homepage;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import evtenia.net.mobile.chinaunicom.activity.main.homepage.adapter.PhotoGalleryAdapter;

class HomePageHandler extends Handler {
	final HomePageActivity activity;

	HomePageHandler(HomePageActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == 3) {
			activity.updateMessageBadge();
		} else {
			activity.courseAdapter.setItems(activity.groupList);
			activity.bannerAdapter = new PhotoGalleryAdapter(activity,
					activity.bannerLayout, activity.courseList);
			activity.loadingView.setVisibility(View.INVISIBLE);
			activity.isLoading = false;
			activity.updateListState();
		}
	}
}
