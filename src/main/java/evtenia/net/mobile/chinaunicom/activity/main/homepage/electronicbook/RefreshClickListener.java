/*
 * Reloads the list from page one when its error view is clicked, showing the centred loading view
 * in place of the error view.
 */
package evtenia.net.mobile.chinaunicom.activity.main.homepage.electronicbook;

import android.view.View;

class RefreshClickListener implements View.OnClickListener  {
	final ElectronicBookListActivity activity;
	
	RefreshClickListener(ElectronicBookListActivity activity){
		this.activity = activity;
	}
	@Override
	public void onClick(View v) {
		activity.loadingLayout.setVisibility(View.VISIBLE);
        activity.errorLayout.setVisibility(View.INVISIBLE);
        activity.pageIndex = 1;
        // replaceExisting is cleared on the adapter before startLoading resets items and the page.
        activity.adapter.replaceExisting = false;
        activity.startLoading();
	}

}
