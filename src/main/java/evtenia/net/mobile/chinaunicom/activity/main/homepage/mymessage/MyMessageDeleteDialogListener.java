/*
 * Dialog click handler that, for any button, looks up the message at the stored list index and
 * asks MyMessageActivity to delete it.
 */
package evtenia.net.mobile.chinaunicom.activity.main.homepage.mymessage;

import android.content.DialogInterface;
import android.view.View;

import evtenia.net.mobile.chinaunicom.library.LocalSong;

class MyMessageDeleteDialogListener implements DialogInterface.OnClickListener {

	MyMessageActivity activity;
	int position;

	MyMessageDeleteDialogListener(MyMessageActivity activity, int position) {
		this.activity = activity;
		this.position = position;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Does nothing while the activity is already loading.
		if (!activity.loading) {
			activity.loadingView.setVisibility(View.VISIBLE);
			LocalSong message = activity.messages.get(position);
			activity.requestDelete(message);
		}
	}

}
