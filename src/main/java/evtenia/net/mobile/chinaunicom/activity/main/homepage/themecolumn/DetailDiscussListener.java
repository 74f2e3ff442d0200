/*
 * Click listener on the detail screen's discussion icon that opens DiscussTopicActivity for the
 * current zone.
 */
package evtenia.net.mobile.chinaunicom.activity.main.homepage.themecolumn;

import android.content.Intent;
import android.view.View;

import evtenia.net.mobile.chinaunicom.activity.main.myself.discuss.DiscussTopicActivity;

class DetailDiscussListener  implements View.OnClickListener{
	private final ThemeColumnDetailActivity activity;
	
	
	DetailDiscussListener(ThemeColumnDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// Passes the zone id as "trainid" and its name as "traintype"; onCreate wires this
		// listener only after a non-null zone arrived.
		final Intent myIntent = new Intent();
		myIntent.putExtra("trainid", activity.zone.getId());
		myIntent.putExtra("traintype", activity.zone.getName());
		myIntent.setClass(activity, DiscussTopicActivity.class);
		activity.startActivity(myIntent);
	}
	
}
