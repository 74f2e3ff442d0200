/*
 * Route step list click handler that returns the chosen step to the activity that started
 * RouteLineActivity and then closes it.
 */
package evtenia.net.mobile.chinaunicom.map;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

class RouteItemClickListener implements AdapterView.OnItemClickListener {
	final RouteLineActivity activity;

	RouteItemClickListener(RouteLineActivity activity) {
		this.activity = activity;
	}

	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent intent = new Intent();
		intent.putExtra("position", position);
		// position indexes activity.steps directly, so that list must hold the same rows, in the
		// same order, as the adapter; result code 1 carries both extras back.
		intent.putExtra("title", (String) activity.steps.get(position));
		activity.setResult(1, intent);
		activity.finish();
	}
}
