/*
 * Closes the list activity when the title bar's back area is clicked.
 */
package evtenia.net.mobile.chinaunicom.activity.main.homepage.electronicbook;

import android.view.View;

class ListBackClickListener implements View.OnClickListener  {
	final ElectronicBookListActivity activity;
	
	ListBackClickListener(ElectronicBookListActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		activity.finish();
	}

}
