/*
 * Closes the schedule detail activity when its back area is clicked.
 */
package evtenia.net.mobile.chinaunicom.activity.main.homepage.electronicbook;

import android.view.View;

class ScheduleBackClickListener implements View.OnClickListener  {
	final ScheduleDetailActivity activity;
	
	ScheduleBackClickListener(ScheduleDetailActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		activity.finish();
	}

}
