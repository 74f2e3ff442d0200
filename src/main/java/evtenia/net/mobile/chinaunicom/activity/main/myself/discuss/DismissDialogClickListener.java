/*
 * Click handler that hides the keyboard of the activity's content field when an input manager
 * exists, then cancels the given dialog, the same steps as CancelDialogClickListener.
 */
package evtenia.net.mobile.chinaunicom.activity.main.myself.discuss;

import android.app.Dialog;
import android.view.View;

class DismissDialogClickListener implements View.OnClickListener {

	final DiscussTopicActivity activity;
	final Dialog dialog;

	DismissDialogClickListener(DiscussTopicActivity activity, Dialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		if (activity.inputMethodManager != null) {
			activity.inputMethodManager.hideSoftInputFromWindow(activity.contentEdit.getWindowToken(), 0);
		}
		dialog.cancel();
	}


}
