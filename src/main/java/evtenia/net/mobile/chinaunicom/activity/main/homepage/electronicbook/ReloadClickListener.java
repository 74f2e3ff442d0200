/*
 * Attached to errorLayout, it restarts loading from page one by showing the loading view, hiding
 * the error view, clearing replaceExisting and calling startLoading.
 */
package evtenia.net.mobile.chinaunicom.activity.main.homepage.electronicbook;

import android.view.View;

class ReloadClickListener implements View.OnClickListener  {
	final ElectronicBookListActivity activity;
	
	ReloadClickListener(ElectronicBookListActivity activity){
		this.activity = activity;
	}
	@Override
	public void onClick(View v) {
		activity.loadingLayout.setVisibility(View.VISIBLE);
        activity.errorLayout.setVisibility(View.INVISIBLE);
        activity.pageIndex = 1;
        activity.adapter.replaceExisting = false;
        activity.startLoading();
	}

}
