/*
 * Opens MyMessageActivity for the tapped message type, passing its record id as the "id" extra
 * under request code 1.
 */
package evtenia.net.mobile.chinaunicom.activity.main.homepage.mymessage;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

class MyMessageTypeItemClickListener implements AdapterView.OnItemClickListener {

	MyMessageTypeActivity activity;

	MyMessageTypeItemClickListener(MyMessageTypeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// List positions run one ahead of the messages index: position 0 is ignored, and position
		// 3 opens messages.get(2).
		if (position >= 1 && position - 1 < activity.messages.size()) {
			Intent intent = new Intent();
			intent.putExtra("id", activity.messages.get(position - 1).getRecordId());
			intent.setClass(activity, MyMessageActivity.class);
			activity.startActivityForResult(intent, 1);
		}
	}
}
