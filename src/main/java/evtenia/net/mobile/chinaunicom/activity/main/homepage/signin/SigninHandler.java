/*
 * Applies a finished sign-in list request to SigninListActivity's views on the handler's thread,
 * then clears its loading flag so another load can start.
 */
package evtenia.net.mobile.chinaunicom.activity.main.homepage.signin;

import android.os.Handler;
import android.os.Message;
import android.view.View;

class SigninHandler extends Handler {
	SigninHandler(final SigninListActivity activity) {
		this.activity = activity;
	}

	private final SigninListActivity activity;

	@Override
	public void handleMessage(Message msg) {
		// Error paths set no obj, so the count label keeps its text.
		String size = (String) msg.obj;
		if (size != null) {
			activity.signinSizeText.setText(size);
		}
		activity.adapter.appendItems(activity.items);
		activity.loadingView.setVisibility(View.INVISIBLE);
		activity.updateListState();
		activity.loading = false;
	}
}
