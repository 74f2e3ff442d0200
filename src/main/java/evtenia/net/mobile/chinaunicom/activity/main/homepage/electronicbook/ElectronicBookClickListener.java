/*
 * Reloads the activity's data by calling reloadData whenever the attached view is clicked.
 */
package evtenia.net.mobile.chinaunicom.activity.main.homepage.electronicbook;

import android.view.View;

class ElectronicBookClickListener implements View.OnClickListener  {
	final ElectronicBookActivity activity;
	
	ElectronicBookClickListener(ElectronicBookActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		 activity.reloadData();
	}

}
